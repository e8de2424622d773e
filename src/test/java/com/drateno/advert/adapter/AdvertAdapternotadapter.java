package com.drateno.advert.adapter;

/** Named like an adapter but not one. */
public class AdvertAdapternotadapter {
}

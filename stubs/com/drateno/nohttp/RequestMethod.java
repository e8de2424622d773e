// Stand-in for the HTTP client module's request methods, which no registry serves.
package com.drateno.nohttp;

public enum RequestMethod {
    GET,
    POST
}

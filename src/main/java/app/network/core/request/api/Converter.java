package app.network.core.request.api;

import app.network.request.RequestException;

/** Turns an answer's text into the caller's result. */
public interface Converter {
    Object convert(boolean fromCache, String text) throws RequestException;
}

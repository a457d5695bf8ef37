/*
 * Page that adds close and flush; what they do is left to implementers.
 */
package app.ui.model;

public interface Session extends Page {
    void close();
    void flush();

}

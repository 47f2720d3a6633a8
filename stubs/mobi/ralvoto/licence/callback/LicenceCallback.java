/*
 * Stand-in for the answer interface of the licence service client (outside code, not shipped
 * here). See LicenceClient: this stand-in's service always refuses.
 */
package mobi.ralvoto.licence.callback;

public interface LicenceCallback {

    void allow();

    void dontAllow();
}

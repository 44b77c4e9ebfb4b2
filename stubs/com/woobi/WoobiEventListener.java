// Stand-in for the Woobi SDK's event listener.
package com.woobi;

public interface WoobiEventListener {
    void onShowWoobProDialog();

    void onShowPopup();

    void onShowOffers();

    void onInitialized();

    void onError(WoobiError error);

    void onCloseWoobProDialog();

    void onClosePopup();

    void onCloseOffers();
}

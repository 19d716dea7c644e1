// Stand-in for the BottomBar library's listener (com.roughike:bottom-bar is not served by any registry).
package com.roughike.bottombar;

public interface OnTabReselectListener {
    void onTabReSelected(int tabId);
}

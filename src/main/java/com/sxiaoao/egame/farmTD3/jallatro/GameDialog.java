/*
 * A plain Dialog whose refresh invalidates the window's whole decor view, so the dialog is redrawn
 * on the next frame.
 */
package com.sxiaoao.egame.farmTD3.jallatro;

import android.app.Dialog;
import android.content.Context;

public class GameDialog extends Dialog {
    public GameDialog(Context context) {
        super(context);
    }

    public void refresh() {
        getWindow().getDecorView().invalidate();
    }
}

// Stand-in for com.bytedance.ies.uikit.dialog.AlertDialog (IES uikit): only its night-mode check (interface a: a() answers whether dialogs show in night mode).
package com.bytedance.ies.uikit.dialog;

public class AlertDialog {
    public interface a {
        boolean a();
    }
}

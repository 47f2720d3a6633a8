/*
 * Stand-in for the dialog builder of the vendor's licence library (not its code): a real dialog
 * with a title, one view at a given height and a positive button that runs its listener, then
 * dismisses the dialog. getDialog() is the dialog built last.
 */
package mobi.ralvoto.licence.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

public class DialogBuilder {

    private static Dialog dialog;

    private final Context context;
    private int titleId;
    private View view;
    private int viewHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int positiveTextId;
    private View.OnClickListener positiveListener;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public void setTitle(int titleId) {
        this.titleId = titleId;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setViewHeight(int height) {
        this.viewHeight = height;
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        this.positiveTextId = textId;
        this.positiveListener = listener;
    }

    public Dialog build() {
        LinearLayout frame = new LinearLayout(context);
        frame.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewHeight));
        final AlertDialog built = new AlertDialog.Builder(context).setTitle(titleId).setView(frame).create();
        built.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(positiveTextId),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        positiveListener.onClick(built.getButton(which));
                    }
                });
        dialog = built;
        return built;
    }

    /** The dialog built last. */
    public static Dialog getDialog() {
        return dialog;
    }
}

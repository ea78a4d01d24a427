// Stand-in for the outside common library's dialog: a title, a message, OK and Cancel, with the
// members named as the launcher calls them.
package com.common.android.commonui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonDialog extends Dialog {
    public interface OkClickListener extends View.OnClickListener {
    }

    public interface CancelClickListener extends View.OnClickListener {
    }

    private final LinearLayout layout;
    private final TextView title;
    private final TextView message;
    private final Button ok;
    private final Button cancel;

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        title = add(new TextView(context));
        message = add(new TextView(context));
        ok = add(new Button(context));
        cancel = add(new Button(context));
        ok.setId(android.R.id.button1);
        cancel.setId(android.R.id.button2);
        setContentView(layout);
    }

    private <T extends View> T add(T view) {
        layout.addView(view);
        return view;
    }

    public void a(int titleId, int messageId) {
        title.setText(titleId);
        message.setText(messageId);
    }

    public void a(int textId, OkClickListener listener) {
        ok.setText(textId);
        ok.setOnClickListener(listener);
    }

    public void a(int textId, CancelClickListener listener) {
        cancel.setText(textId);
        cancel.setOnClickListener(listener);
    }
}

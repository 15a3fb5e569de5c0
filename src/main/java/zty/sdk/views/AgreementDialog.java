/*
 * Builds a non-cancelable, untitled consent dialog whose layout and views are found by name at
 * runtime in the host app's package. Tapping the underlined user or privacy text opens an
 * AgreementWebviewDialog for a URL chosen by isFirst, with the game id appended as a query
 * parameter. The OK and Cancel buttons do nothing until the caller attaches handlers through
 * setOkListener and setCancelListener after construction.
 */
package zty.sdk.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import zty.sdk.R;
import zty.sdk.game.Constants;
import zty.sdk.utils.MetaDataUtil;

public class AgreementDialog extends Dialog {
    Button okBtn;
    Button cancelBtn;
    TextView user,privacy;
    /**
     * isFirst picks which URL pair the two links open; the click listeners capture it, so it stays
     * fixed for the dialog's lifetime.
     */
    public AgreementDialog(final Context context, final boolean isFirst) {
        super(context);
        // Back key and outside taps won't close the dialog, so only the caller's button listeners
        // can dismiss it.
        this.setCancelable(false);
        // getIdentifier returns 0 when the host package has no layout by this name.
        int mz_agreement = context.getResources().getIdentifier("mz_agreement", "layout", context.getPackageName());
        // Android requires window features to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(mz_agreement);
        this.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.getWindow().setBackgroundDrawableResource(R.drawable.bg_3dp_corner_white);
        user=findViewById(context.getResources().getIdentifier("user", "id", context.getPackageName()));
        // Setting the paint's underline flag makes the plain TextView look like a link.
        user.getPaint().setUnderlineText(true);
        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url="";
                // For example, with isFirst true and a game id of 42, the URL is
                // FIRST_IN_AGREEMENT_URL followed by "?game_id=42".
                if(isFirst)
                { url=Constants.FIRST_IN_AGREEMENT_URL + "?game_id=" + MetaDataUtil.getZtyGameId();;}
                else
                { url=Constants.AGREEMENT_URL + "?game_id=" + MetaDataUtil.getZtyGameId();;}
                // Each tap stacks a new web dialog above this one, which stays open underneath.
                new AgreementWebviewDialog(context,"用户协议",url).show();
            }
        });
        privacy=findViewById(context.getResources().getIdentifier("privacy", "id", context.getPackageName()));
        privacy.getPaint().setUnderlineText(true);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url="";
                if(isFirst)
                {url=Constants.FIRST_IN_PRIVACY_URL + "?game_id=" + MetaDataUtil.getZtyGameId();;}
                else
                {url=Constants.PRIVACY_URL + "?game_id=" + MetaDataUtil.getZtyGameId();;}
                new AgreementWebviewDialog(context,"隐私政策",url).show();
            }
        });
        okBtn = (Button) findViewById(context.getResources().getIdentifier("ok", "id", context.getPackageName()));
        cancelBtn = (Button) findViewById(context.getResources().getIdentifier("cancel", "id", context.getPackageName()));
    }

    /**
     * This replaces any earlier listener, and the dialog never dismisses itself, so the handler
     * must call dismiss if needed.
     */
    public void setOkListener(View.OnClickListener ok) {
        okBtn.setOnClickListener(ok);
    }

    public void setCancelListener(View.OnClickListener cancel) {
        cancelBtn.setOnClickListener(cancel);
    }
}

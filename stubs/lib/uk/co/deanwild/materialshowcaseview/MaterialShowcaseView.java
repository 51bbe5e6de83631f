// Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseView (MaterialShowcaseView library, not served): an
// overlay in the mask colour with a round hole over its target view, a title, a text and a dismiss button.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {
    private final Paint mask = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path hole = new Path();
    private final TextView title;
    private final TextView content;
    private final TextView dismiss;
    private View target;
    private MaterialShowcaseSequence sequence;

    MaterialShowcaseView(Activity activity) {
        super(activity);
        setWillNotDraw(false);
        setClickable(true);
        mask.setColor(0xDD000000);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, pad, pad, pad);
        title = text(texts, 24);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        content = text(texts, 16);
        dismiss = text(texts, 18);
        dismiss.setTypeface(Typeface.DEFAULT_BOLD);
        dismiss.setPadding(0, pad, 0, 0);
        dismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(MaterialShowcaseView.this);
                sequence.dismissed();
            }
        });
        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    private static TextView text(LinearLayout parent, int sp) {
        TextView view = new TextView(parent.getContext());
        view.setTextColor(Color.WHITE);
        view.setTextSize(sp);
        parent.addView(view);
        return view;
    }

    /**
     * The overlay appears at once, and the dismiss click removes it at once, without the fade in
     * and fade out that the library animates.
     */
    void show(ViewGroup parent, MaterialShowcaseSequence sequence) {
        this.sequence = sequence;
        parent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] at = new int[2], self = new int[2];
        target.getLocationInWindow(at);
        getLocationInWindow(self);
        hole.reset();
        hole.setFillType(Path.FillType.INVERSE_WINDING);
        hole.addCircle(at[0] - self[0] + target.getWidth() / 2f, at[1] - self[1] + target.getHeight() / 2f,
                Math.max(target.getWidth(), target.getHeight()) / 2f + 16 * getResources().getDisplayMetrics().density,
                Path.Direction.CW);
        canvas.drawPath(hole, mask);
    }

    public static class Builder {
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            view.title.setText(text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.content.setText(text);
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismiss.setText(text);
            return this;
        }

        public Builder setDismissTextColor(int color) {
            view.dismiss.setTextColor(color);
            return this;
        }

        public Builder setMaskColour(int color) {
            view.mask.setColor(color);
            return this;
        }

        /** Marks the overlay as one step of a sequence; here every overlay is shown by its MaterialShowcaseSequence. */
        public Builder setSequence(boolean sequence) {
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }
    }
}

/*
 * Shows one of two legal texts, the privacy policy or the user agreement, in a single layout of
 * seventeen heading/body TextView pairs plus three title views. onCreate calls initViews, which
 * reads the integer "type" extra and fills the shared views from one of two sets of string
 * resources. Each branch hides the slots it does not use. It then asks for a blurred window
 * background. The same view slots serve both texts, so a change to the number of sections in
 * either text must keep the layout IDs, the field list and both branches in step.
 */
package com.xiaomi.smarthome.tv.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.xiaomi.smarthome.tv.R;

public class PrivacyActivity extends TVBaseActivity {

    /**
     * Title views: title is filled only for the user agreement, while title1 and title_content are
     * filled in both modes.
     */
    TextView title, title1, title_content;
    /**
     * Section heading slots, bound by position to user_agreement_head1 … head17; the privacy
     * branch reuses them even though the IDs say user agreement.
     */
    TextView head1, head2, head3, head4, head5, head6, head7, head8, head9, head10, head11, head12, head13, head14, head15, head16, head17;
    /**
     * Section body slots, paired by number with the heads; which ones stay visible depends on the
     * chosen mode.
     */
    TextView content1, content2, content3, content4, content5, content6, content7, content8, content9, content10, content11, content12, content13, content14,
    content15, content16, content17;

     /**
      * Inflates the layout before any findViewById call, because lookups before setContentView
      * would return null. It binds every slot and then fills them according to the "type" extra.
      */
     private void initViews(){
         setContentView(R.layout.activity_privacy);
         title = findViewById(R.id.title);
         title1 = findViewById(R.id.title1);
         title_content = findViewById(R.id.title_content);

         head1 = findViewById(R.id.user_agreement_head1);
         head2 = findViewById(R.id.user_agreement_head2);
         head3 = findViewById(R.id.user_agreement_head3);
         head4 = findViewById(R.id.user_agreement_head4);
         head5 = findViewById(R.id.user_agreement_head5);
         head6 = findViewById(R.id.user_agreement_head6);
         head7 = findViewById(R.id.user_agreement_head7);
         head8 = findViewById(R.id.user_agreement_head8);
         head9 = findViewById(R.id.user_agreement_head9);
         head10 = findViewById(R.id.user_agreement_head10);
         head11 = findViewById(R.id.user_agreement_head11);
         head12 = findViewById(R.id.user_agreement_head12);
         head13 = findViewById(R.id.user_agreement_head13);
         head14 = findViewById(R.id.user_agreement_head14);
         head15 = findViewById(R.id.user_agreement_head15);
         head16 = findViewById(R.id.user_agreement_head16);
         head17 = findViewById(R.id.user_agreement_head17);

         content1 = findViewById(R.id.user_agreement_content1);
         content2 = findViewById(R.id.user_agreement_content2);
         content3 = findViewById(R.id.user_agreement_content3);
         content4 = findViewById(R.id.user_agreement_content4);
         content5 = findViewById(R.id.user_agreement_content5);
         content6 = findViewById(R.id.user_agreement_content6);
         content7 = findViewById(R.id.user_agreement_content7);
         content8 = findViewById(R.id.user_agreement_content8);
         content9 = findViewById(R.id.user_agreement_content9);
         content10 = findViewById(R.id.user_agreement_content10);
         content11 = findViewById(R.id.user_agreement_content11);
         content12 = findViewById(R.id.user_agreement_content12);
         content13 = findViewById(R.id.user_agreement_content13);
         content14 = findViewById(R.id.user_agreement_content14);
         content15 = findViewById(R.id.user_agreement_content15);
         content16 = findViewById(R.id.user_agreement_content16);
         content17 = findViewById(R.id.user_agreement_content17);

         // A missing extra defaults to 1, so the user agreement is shown unless a caller passes
         // exactly 2.
         int type=getIntent().getIntExtra("type", 1);
         // Privacy policy mode: head1/content1 hold the introduction, and heads 2–17 take
         // privacy_head1–16 shifted by one slot.
         if(type==2){
             // content2 and content10 are hidden because head2 and head10 act as group headings
             // with no body text under them; the privacy bodies skip these two slots.
             content2.setVisibility(View.GONE);
             content10.setVisibility(View.GONE);
             title1.setText(R.string.privacy_head);
             title_content.setText(R.string.privacy_head_content);
             head1.setText(R.string.privacy_intro);
             content1.setText(R.string.privacy_intro_content);

             head2.setText(R.string.privacy_head1);
             head3.setText(R.string.privacy_head2);
             // Heads 3–6 and 11–14 are set to 20sp, a size given in scale-independent pixels. This
             // sets them apart as sub-entries under the group headings in slots 2 and 10.
             head3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
             head4.setText(R.string.privacy_head3);
             head4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
             head5.setText(R.string.privacy_head4);
             head5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
             head6.setText(R.string.privacy_head5);
             head6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
             head7.setText(R.string.privacy_head6);
             head8.setText(R.string.privacy_head7);
             head9.setText(R.string.privacy_head8);
             head10.setText(R.string.privacy_head9);
             head11.setText(R.string.privacy_head10);
             head11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
             head12.setText(R.string.privacy_head11);
             head12.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
             head13.setText(R.string.privacy_head12);
             head13.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
             head14.setText(R.string.privacy_head13);
             head14.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
             head15.setText(R.string.privacy_head14);
             head16.setText(R.string.privacy_head15);
             head17.setText(R.string.privacy_head16);

             // Bodies map with a gap: privacy_content1–7 go to content3–9, and privacy_content8–14
             // go to content11–17. For example, privacy_content8 lands in content11, past the
             // hidden content10.
             content3.setText(R.string.privacy_content1);
             content4.setText(R.string.privacy_content2);
             content5.setText(R.string.privacy_content3);
             content6.setText(R.string.privacy_content4);
             content7.setText(R.string.privacy_content5);
             content8.setText(R.string.privacy_content6);
             content9.setText(R.string.privacy_content7);
             content11.setText(R.string.privacy_content8);
             content12.setText(R.string.privacy_content9);
             content13.setText(R.string.privacy_content10);
             content14.setText(R.string.privacy_content11);
             content15.setText(R.string.privacy_content12);
             content16.setText(R.string.privacy_content13);
             content17.setText(R.string.privacy_content14);
         }
         else {
             // Any type other than 2 (the default 1 or an unexpected value) shows the user
             // agreement in slots 1–11, each head with its own body.
             title.setText(R.string.privacy_content_04);
             title1.setText(R.string.user_agreement_title);
             title_content.setText(R.string.user_agreement_content);
             head1.setText(R.string.user_agreement_head1);
             head2.setText(R.string.user_agreement_head2);
             head3.setText(R.string.user_agreement_head3);
             head4.setText(R.string.user_agreement_head4);
             head5.setText(R.string.user_agreement_head5);
             head6.setText(R.string.user_agreement_head6);
             head7.setText(R.string.user_agreement_head7);
             head8.setText(R.string.user_agreement_head8);
             head9.setText(R.string.user_agreement_head9);
             head10.setText(R.string.user_agreement_head10);
             head11.setText(R.string.user_agreement_head11);
             content1.setText(R.string.user_agreement_content1);
             content2.setText(R.string.user_agreement_content2);
             content3.setText(R.string.user_agreement_content3);
             content4.setText(R.string.user_agreement_content4);
             content5.setText(R.string.user_agreement_content5);
             content6.setText(R.string.user_agreement_content6);
             content7.setText(R.string.user_agreement_content7);
             content8.setText(R.string.user_agreement_content8);
             content9.setText(R.string.user_agreement_content9);
             content10.setText(R.string.user_agreement_content10);
             content11.setText(R.string.user_agreement_content11);

             // The user agreement fills only eleven pairs, so slots 12–17 are set to GONE and take
             // no space in the layout.
             head12.setVisibility(View.GONE);
             head13.setVisibility(View.GONE);
             head14.setVisibility(View.GONE);
             head15.setVisibility(View.GONE);
             head16.setVisibility(View.GONE);
             head17.setVisibility(View.GONE);
             content12.setVisibility(View.GONE);
             content13.setVisibility(View.GONE);
             content14.setVisibility(View.GONE);
             content15.setVisibility(View.GONE);
             content16.setVisibility(View.GONE);
             content17.setVisibility(View.GONE);
         }

         // Calls the override below. Only its window-flag call runs, so the colour argument has no
         // visible effect here.
         setBlurBackground(new ColorDrawable(Color.parseColor("#1a5e89")));
     }

     /**
      * super.onCreate must run before initViews so the activity is ready for setContentView and
      * getIntent.
      */
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         initViews();
     }

    /**
     * Sets FLAG_BLUR_BEHIND, passing it as both the flag and the mask so every other window flag
     * stays as it is. The Drawable argument is not read.
     */
    @Override
    public void setBlurBackground(Drawable blur) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);//设置窗口背景模糊;
    }
}

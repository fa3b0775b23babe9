/*
 * Shows a room's recommended scenes as full-screen cards paged left and right, one card per page.
 * initData reads the scene id and room id from the Intent and gets the room's scene list from
 * SceneDataUtil. It maps each scene id through getIndex to a slot in nine parallel resource arrays
 * and builds a SceneRecommandDetailInfo whose QR URL carries room query parameters. render draws
 * the card at mCurrentPositon and shows or hides the arrow icons. DPAD left and right change the
 * page with a fade-out, content swap, fade-in sequence. If no scene matches a known slot, the
 * activity shows a toast and closes.
 */
package com.xiaomi.smarthome.tv.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.xiaomi.smarthome.core.scene.bean.TemplateScene;
import com.xiaomi.smarthome.core.scene.bean.TemplateSite;
import com.xiaomi.smarthome.library.common.util.DisplayUtils;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.room.CurrentRoomHelper;
import com.xiaomi.smarthome.tv.model.SceneForUI;
import com.xiaomi.smarthome.tv.model.SceneRecommandDetailInfo;
import com.xiaomi.smarthome.tv.scene.SceneDataUtil;
import com.xiaomi.smarthome.tv.utils.QRCodeUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommandSceneActivity extends AppCompatActivity {
    private static final String TAG = "RecommandSceneActivity";

    /**
     * Intent extra keys read in initData; the first picks which card opens first, the second picks
     * which room's scenes are listed.
     */
    public static final String PARAM_ID = "param_id";
    public static final String PARAM_ROOM_ID = "param_roomid";

    RelativeLayout mRootView;
    LinearLayout mLLQrcode;
    ImageView mIvQr;

    RelativeLayout mRlContent;
    ImageView mIcon;
    TextView mTitle;
    TextView mSubtitle;
    TextView mDetail;
    ImageView mIvDetail;

    ImageView mIconLeft;
    ImageView mIconRight;

    private List<SceneRecommandDetailInfo> mDatas = new ArrayList<>();

    private List<SceneForUI> temList;
    private String mOriginTemId;
    private String mRoomId;

    /**
     * mBgs and the arrays below are parallel and indexed by the slot getIndex returns (0 to 8), so
     * each must keep nine entries in the same slot order.
     */
    private int[] mBgs = new int[] {R.drawable.recommand_bg_1 , R.drawable.recommand_bg_2 , R.drawable.recommand_bg_3 , R.drawable.recommand_bg_4 , R.drawable.recommand_bg_5 , R.drawable.recommand_bg_6 ,
                                        R.drawable.recommand_bg_7 , R.drawable.recommand_bg_8 , R.drawable.recommand_bg_9};
    private int[] mTitles = new int[] {R.string.scene_recommand_mode_title_1 , R.string.scene_recommand_mode_title_2 , R.string.scene_recommand_mode_title_3 , R.string.scene_recommand_mode_title_4 ,
                                        R.string.scene_recommand_mode_title_5 ,  R.string.scene_recommand_mode_title_6 ,  R.string.scene_recommand_mode_title_7 , R.string.scene_recommand_mode_title_8 ,
                                        R.string.scene_recommand_mode_title_9 };
    
    private int[] mSubTitles = new int[] {R.string.scene_recommand_mode_subtitle_1 , R.string.scene_recommand_mode_subtitle_2 , R.string.scene_recommand_mode_subtitle_3 , R.string.scene_recommand_mode_subtitle_4 ,
                                        R.string.scene_recommand_mode_subtitle_5 , R.string.scene_recommand_mode_subtitle_6 , R.string.scene_recommand_mode_subtitle_7 , R.string.scene_recommand_mode_subtitle_8 ,
                                        R.string.scene_recommand_mode_subtitle_9};

    private int[] mDetails = new int[] {R.string.scene_recommand_mode_detail_1 , R.string.scene_recommand_mode_detail_2 , R.string.scene_recommand_mode_detail_3 , R.string.scene_recommand_mode_detail_4 ,
                                        R.string.scene_recommand_mode_detail_5 , R.string.scene_recommand_mode_detail_6 , R.string.scene_recommand_mode_detail_7 , R.string.scene_recommand_mode_detail_8 ,
                                        R.string.scene_recommand_mode_detail_9  };

    private int[] mIcons = new int[] {R.drawable.recomend_icon_detail_1 , R.drawable.recomend_icon_detail_2 , R.drawable.recomend_icon_detail_3 , R.drawable.recomend_icon_detail_4 ,
                                        R.drawable.recomend_icon_detail_4, R.drawable.recomend_icon_detail_6, R.drawable.recomend_icon_detail_7, R.drawable.recomend_icon_detail_8,
                                        R.drawable.recomend_icon_detail_9 };

    private int[] mIvDetails = new int[] {R.drawable.recomend_action_1, R.drawable.recomend_action_2, R.drawable.recomend_action_3, R.drawable.recomend_action_4,
                                            R.drawable.recomend_action_5, R.drawable.recomend_action_6, R.drawable.recomend_action_6, R.drawable.recomend_action_8,
                                            R.drawable.recomend_action_9};

    /**
     * Index into mDatas, not temList. It stays 0 unless the requested scene id is found among the
     * mapped scenes.
     */
    private int mCurrentPositon = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommand_scene);

        mRootView = findViewById(R.id.root_view);
        mLLQrcode = findViewById(R.id.ll_qrcode);
        mIvQr = findViewById(R.id.iv_qr);

        mRlContent = findViewById(R.id.rl_content);
        mIcon = findViewById(R.id.icon);
        mTitle = findViewById(R.id.title);
        mSubtitle = findViewById(R.id.subtitle);
        mDetail = findViewById(R.id.detail);
        mIvDetail = findViewById(R.id.iv_detail);

        mIconLeft = findViewById(R.id.icon_left);
        mIconRight = findViewById(R.id.icon_right);

        initData();
        initView();
    }

    private void initData() {
        mDatas.clear();
        mOriginTemId = getIntent().getStringExtra(PARAM_ID);
        mRoomId = getIntent().getStringExtra(PARAM_ROOM_ID);

        // Pages come from mDatas, which skips scenes that getIndex does not know, so the position
        // is counted in mDatas rather than in temList.
        temList = SceneDataUtil.getInstance().getRecommandSceneListByRoom(mRoomId);
        for ( SceneForUI setmSceneForUI :temList) {
            String temId = setmSceneForUI.getId();

            // The position is taken as mDatas.size() before the add below, which is the index the
            // entry is about to get. Example: temList [unknown, A, B] with B requested: A is added
            // at 0, then B records 1 and is added at 1.
            if(TextUtils.equals(mOriginTemId, temId) && getIndex(temId) >= 0)
                mCurrentPositon = mDatas.size();

            int index = getIndex(temId);
            if (index >= 0) {
                mDatas.add(new SceneRecommandDetailInfo(mBgs[index], mIcons[index], getString(mTitles[index]), getString(mSubTitles[index]), getString(mDetails[index]), mIvDetails[index],
                        getQrcodeUrl(setmSceneForUI)));
            }
        }
    }

    private void initView() {
        // The list is empty when no scene id mapped to a slot. Finishing and returning here keeps
        // render from calling mDatas.get on an empty list.
        if(mDatas == null || mDatas.size() == 0) {
            Toast.makeText(this, "数据问题，不是电视端的九大推荐场景", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        render(false);
    }

    /**
     * Maps a scene id to a slot in the resource arrays, or -1 for any id not listed; two ids share
     * slot 0.
     */
    private int getIndex(String id) {
        switch(id) {
            case "1514596746650128384":
                return 5;
            case "1516714749198012416":
                return 4;
            case "1516714268220391424":
                return 3;
            case "1343905190336802816":
                return 2;
            case "1323546968919769088":
                return 7;
            case "1514569059981606912":
                return 1;
            case "1518139354168442880":
            case "1518141313654996992":
                return 0;
            case "1323546968961712128":
                return 8;
            case "1517113287135739904":
                return 6;
            default:
                return -1;
        }
    }

    /**
     * The room part from getRoomUrlInfo always begins with "&", so it is joined to the scene's QR
     * URL as extra query parameters.
     */
    private String getQrcodeUrl(SceneForUI ui) {
        return ui.getQrCodeUrl() + getRoomUrlInfo(ui);
    }

    private String getRoomUrlInfo(SceneForUI ui) {
        StringBuilder builder = new StringBuilder();
        // For a current room id of "-1", the room comes from the template scene's sites. The loop
        // keeps the last site whose siteType is 1, and both values stay empty if no site matches.
        // Example: sites (type 1, id 10, "A") then (type 1, id 11, "B") give
        // "&room_id=11&room_name=B". Otherwise the current room's id and name are used, and
        // enter_roomid is added as well.
        if(TextUtils.equals(CurrentRoomHelper.getCurrentRoomId(), "-1")) {
            String roomId = "";
            String roomName = "";
            TemplateScene temScene = ui.getTemplateScene();
            if(temScene != null && temScene.siteList != null && temScene.siteList.size() > 0) {
                for( TemplateSite site : temScene.siteList) {
                    if(site.siteType == 1) {
                        roomId = site.siteId + "";
                        roomName = site.siteName;
                    }
                }
            }
            builder.append("&room_id=").append(roomId).append("&room_name=").append(roomName);

        } else {
            builder.append("&room_id=").append(CurrentRoomHelper.getCurrentRoomId());
            builder.append("&room_name=").append(CurrentRoomHelper.getCurrentRoomName());
            builder.append("&enter_roomid=").append(CurrentRoomHelper.getCurrentRoomId());
        }
        return builder.toString();
    }

    /**
     * Fills the card views from mDatas at the current position. render calls it directly, and the
     * fade-out's end calls it, so after an animation it shows whatever position is current at that
     * moment.
     */
    public void renderContent() {
        SceneRecommandDetailInfo data = mDatas.get(mCurrentPositon);
        mIcon.setImageResource(data.icon);
        mTitle.setText(data.title);
        mSubtitle.setText(data.subTitle);
        mIvDetail.setImageResource(data.iv_detail);
        mDetail.setText(data.detail);

        //二维码
        Bitmap mBitmap = QRCodeUtil.createQRCodeBitmap(data.qrcodeUrl,
                DisplayUtils.dp2px(this, 200),
                DisplayUtils.dp2px(this, 200));
        // The QR bitmap is rebuilt on each call from the card's URL, at 200dp square converted to
        // pixels for this screen.
        mIvQr.setImageBitmap(mBitmap);
    }

    /**
     * The background changes at once even when the card content waits for the fade. The arrows
     * hide at the first and last page, so with a single card both are hidden.
     */
    private void render(boolean isNeedAnim) {
        SceneRecommandDetailInfo data = mDatas.get(mCurrentPositon);
        mRootView.setBackgroundResource(data.bgScr);

        if(isNeedAnim) {
            animationIn();
        }else {
            renderContent();
        }

        if(mCurrentPositon == 0) {
            mIconLeft.setVisibility(View.GONE);
        }else {
            mIconLeft.setVisibility(View.VISIBLE);
        }

        if(mCurrentPositon == mDatas.size() - 1) {
            mIconRight.setVisibility(View.GONE);
        }else {
            mIconRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // At page 0 the counter drops to -1 and is clamped back with no render, so a press at
        // either edge changes nothing on screen; render runs only when the page really changed.
        if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            mCurrentPositon -= 1;
            if(mCurrentPositon < 0) {
                mCurrentPositon = 0;
            }else {
                render(true);
            }
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            mCurrentPositon += 1;
            if(mCurrentPositon > mDatas.size() - 1) {
                mCurrentPositon = mDatas.size() - 1;
            }else {
                render(true);
            }
        } else if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Every key, handled or not, returns true, so keys other than these three are
            // consumed. Back is handled here, so finish is called directly.
            finish();
        }

        return true;
    }

    /**
     * Fades the content from opaque to clear over 400 ms. When that ends it swaps in the new
     * content and starts animationOut, so a page change takes about 800 ms in all.
     */
    private void animationIn() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(400);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // runOnUiThread runs the Runnable right away when called on the UI thread and
                // posts it otherwise, so the view updates happen on the UI thread either way.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        renderContent();
                        animationOut();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mRlContent.startAnimation(alphaAnimation);
    }

    private void animationOut() {
        // The fade back in, 0 to 1 over 400 ms, has no listener; the content ends fully visible
        // because that is its normal alpha.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(400);
        mRlContent.startAnimation(alphaAnimation);
    }
}

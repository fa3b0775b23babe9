/*
 * Runs particle animations inside one container view group. The factory stores the container, and
 * each start method builds ParticleSystem emitters on it and records them in a list. The change
 * methods apply a colour, count factor or speed factor to every recorded emitter, so they only
 * affect emitters started before the call. stopParticle stops, cancels and forgets them all. The
 * start methods do nothing when the container or activity is null, or when a BaseActivity reports
 * itself invalid.
 */
package com.xiaomi.smarthome.miui10;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.smarthome.application.CommonApplication;
import com.xiaomi.smarthome.leonids.ParticleSystem;
import com.xiaomi.smarthome.library.common.util.DisplayUtils;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.tv.baselib.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CardParticleHelper {
    private ViewGroup mParticleView;
    /**
     * Emitters started and not yet stopped. Start calls only append, so calling a start method
     * twice runs both sets at once until stopParticle.
     */
    private List<ParticleSystem> mParticleSystems = new ArrayList<>();

    /**
     * The container may be null, in which case both start methods do nothing.
     */
    public static CardParticleHelper createParticle(ViewGroup particleView) {
        CardParticleHelper cardParticleHelper = new CardParticleHelper();
        cardParticleHelper.mParticleView = particleView;
        return cardParticleHelper;
    }

    public void changeColor(int color) {
        if (this.mParticleSystems == null || this.mParticleSystems.size() == 0) {
            return;
        }
        for (ParticleSystem particleSystem : this.mParticleSystems) {
            particleSystem.setColor(color);
        }
    }

    /**
     * The factor is handed unchanged to each emitter, which applies it.
     */
    public void changeMaxParticleCount(float factor) {
        if (this.mParticleSystems == null || this.mParticleSystems.size() == 0) {
            return;
        }
        for (ParticleSystem particleSystem : this.mParticleSystems) {
            particleSystem.changeMaxParticleCount(factor);
        }
    }

    public void changeSpeed(float factor) {
        if (this.mParticleSystems == null || this.mParticleSystems.size() == 0) {
            return;
        }
        for (ParticleSystem particleSystem : this.mParticleSystems) {
            particleSystem.setSpeed(factor);
        }
    }

    /**
     * Builds two emitters that differ only in their angle range and in the view they emit from,
     * and records both.
     */
    public void startAirPurifierParticle(Activity activity, View topView, View bottomView) {
        ParticleSystem particleSystem;
        // The negated condition lets the body run only when the container and activity are
        // non-null and the activity is not a BaseActivity reporting invalid.
        if (!(this.mParticleView == null || activity == null || ((activity instanceof BaseActivity) && !((BaseActivity) activity).isValid()))) {
            particleSystem = new ParticleSystem(activity, 30, R.drawable.card_particle_airpurifier, 8000).setParentViewGroup(this.mParticleView).setSpeedModuleAndAngleRange(0.01f, 0.03f, 20, 160).setType(ParticleSystem.ParticleSystemType.AirPurifier).setScaleRange(0.4f, 1.0f);
            particleSystem.emitWithGravity(topView, 80, 10);
            this.mParticleSystems.add(particleSystem);
            // Mirror of the first emitter: the angle range is negated so the second stream from
            // bottomView heads the opposite way to the one from topView.
            particleSystem = new ParticleSystem(activity, 30, R.drawable.card_particle_airpurifier, 8000).setParentViewGroup(this.mParticleView).setSpeedModuleAndAngleRange(0.01f, 0.03f, -20, -160).setType(ParticleSystem.ParticleSystemType.AirPurifier).setScaleRange(0.4f, 1.0f);
            particleSystem.emitWithGravity(bottomView, 80, 10);
            this.mParticleSystems.add(particleSystem);
        }
    }

    public void startSweepParticle(Activity activity) {
        if (this.mParticleView != null && activity != null) {
            if (!(activity instanceof BaseActivity) || ((BaseActivity) activity).isValid()) {
                // The smaller of the container's width and height, so the ring fits both sides; a
                // 400x300 px container gives 300.
                int outSide = this.mParticleView.getWidth() > this.mParticleView.getHeight() ? this.mParticleView.getHeight() : this.mParticleView.getWidth();
                // The outer radius is half the shorter side less 5 dp in pixels: 300 gives 150,
                // minus 10 if 5 dp is 10 px, so 140.
                int outerRadius = (outSide / 2) - DisplayUtils.dip2px(CommonApplication.getAppContext(), 5.0f);
                // outSide is reused as the inner radius, 20 dp inside the outer one: 140 minus 40
                // (if 20 dp is 40 px) gives 100.
                outSide = outerRadius - DisplayUtils.dip2px(CommonApplication.getAppContext(), 20.0f);
                ParticleSystem particleSystem = new ParticleSystem(activity, 300, R.drawable.card_particle_sweeper, 1500).setParentViewGroup(this.mParticleView).setSpeedRange(0.015f, 0.015f).setAcceleration(5.0E-5f).setType(ParticleSystem.ParticleSystemType.Sweeper).setScaleRange(0.3f, 0.8f);
                // The inner radius is passed first, then the outer one.
                particleSystem.sweeperEmit(outSide, outerRadius, 30);
                this.mParticleSystems.add(particleSystem);
            }
        }
    }

    /**
     * Each emitter stops emitting, then is cancelled, and null entries are skipped. Clearing the
     * list makes later change calls return at once, and the next start begins a fresh set.
     */
    public void stopParticle() {
        for (ParticleSystem particleSystem : this.mParticleSystems) {
            if (particleSystem != null) {
                particleSystem.stopEmitting();
                particleSystem.cancel();
            }
        }
        this.mParticleSystems.clear();
    }
}

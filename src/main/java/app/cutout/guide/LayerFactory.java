package app.cutout.guide;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solnotra.cameraaccts.R;

import app.main.common.module.data.net.bean.template.AbstractRequest;
import app.ui.presenter.BasePresenter;
import app.widget.common.AdLoader;

/**
 * The guide layer of the cutout editor: a panel over the editor with the add-portrait and save
 * buttons, told of the editor's steps and template changes. goodsList is the editor (it takes
 * the button taps), host the template list the guides point at.
 */
public abstract class LayerFactory extends BasePresenter<Object> implements View.OnClickListener {
    public Host host;
    public Object goodsList;

    /** The template list of the cutout editor, as the guides see it. */
    public interface Host {
        void setEmotion(boolean emotion);

        AbstractRequest getCurrentTemplate();

        RecyclerView getGuideTargetView();

        int getDataCount();

        boolean post(Runnable action);

        /** Told when a guide over the list goes away. */
        void setCancelListener(AdLoader listener);

        void cancel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.cutout_guide_layer;
    }

    /** Shows the next guide that is due. */
    public abstract void updateGuide();

    /** The editor's step: 0 and 1 show the guide layer, 2 hides it. */
    public void onStepChanged(int step) {
    }

    public void onTemplateChanged(AbstractRequest template) {
    }

    public void onStop() {
    }

    @Override
    public void onViewCreated() {
    }

    @Override
    public void onViewDestroyed() {
        view = null;
    }
}

package app.camera.core.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the presenter-driven pages: shows the page's layout and hands each attached presenter
 * this page as its view until the page is destroyed.
 */
public abstract class BaseMvpActivity extends AppCompatActivity {
    private final List<MvpPresenter<Object>> presenters = new ArrayList<>();

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    @SuppressWarnings("unchecked")
    public void attachPresenter(MvpPresenter<?> presenter) {
        MvpPresenter<Object> p = (MvpPresenter<Object>) presenter;
        p.attachView(this);
        presenters.add(p);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (MvpPresenter<Object> p : presenters) p.detachView();
        presenters.clear();
    }
}

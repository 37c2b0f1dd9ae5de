package com.valdalix.stick.meecaastickapp.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.model.data.ValdalixDataSource;

import javax.inject.Inject;

import butterknife.BindView;
import rx.Subscription;

/**
 * 接口测试页: check 向后台查询体温记录并显示结果, stop 取消查询。
 */
public class TestActivity extends BaseActivity {

    @BindView(R.id.check)
    Button check;
    @BindView(R.id.stop)
    Button stop;
    @Inject
    ValdalixDataSource dataSource;

    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        activityComponent().inject(this);
        check.setOnClickListener(v -> subscription = dataSource.getTempHistory().subscribe(
                result -> Toast.makeText(this, String.valueOf(result), Toast.LENGTH_SHORT).show(),
                error -> Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show()));
        stop.setOnClickListener(v -> {
            if (subscription != null) {
                subscription.unsubscribe();
            }
        });
    }
}

/*
 * Lets the user view and change stored calculation and display preferences. onCreate reads each
 * value from DeviceInfo into a segment control or the text field. Tapping save writes every
 * control's state back, hands RESULT_OK to the calling screen and closes this one. The fields are
 * assigned only in onCreate, so onClick depends on it having run first. The step count is stored
 * as 8 or 10 but shown as segment index 0 or 1.
 */
package com.brinevik.ytbz;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sevenheaven.segmentcontrol.SegmentControl;

import app.AppUtils;

import app.util.DeviceInfo;
import app.util.ViewIds;

import framework.BaseActivity;

import java.io.IOException;

import org.json.JSONException;

@TargetApi(Build.VERSION_CODES.M)
public class SetupActivity extends BaseActivity {

    /**
     * Except for the step-count control, each segment's selected index is saved and restored
     * unchanged through the matching DeviceInfo setter and getter.
     */
    private SegmentControl dateTimeModeSegment;
    private SegmentControl showOrderSegment;
    private SegmentControl qiDaYunModeSegment;
    private SegmentControl tygrSegment;
    private SegmentControl zishiMethodSegment;
    private SegmentControl xypfSegment;
    private SegmentControl mingGongMethodSegment;
    private SegmentControl shenGongMethodSegment;
    private SegmentControl daYunStepCountSegment;
    private EditText customTypeEdit;

    @Override
    public void onClick(View v) throws IOException, JSONException {
        switch (ViewIds.getId(v)) {
            case R.id.save: {
                DeviceInfo.setChooseDatetimeMode(this, dateTimeModeSegment.getSelectedIndex());
                DeviceInfo.setDaYunCalcMethod(this, qiDaYunModeSegment.getSelectedIndex());
                DeviceInfo.setZiShiMethod(this, zishiMethodSegment.getSelectedIndex());
                DeviceInfo.setShowOrder(this, showOrderSegment.getSelectedIndex());
                DeviceInfo.setFindMode(this, tygrSegment.getSelectedIndex());
                // Index 0 saves 8 and any other index saves 10, so selecting index 1 stores 10.
                DeviceInfo.setDaYunStepCount(this, (daYunStepCountSegment.getSelectedIndex() == 0) ? 8 : 10);
                DeviceInfo.setSortMethod(this, xypfSegment.getSelectedIndex());
                DeviceInfo.setMingGongMethod(this, mingGongMethodSegment.getSelectedIndex());
                DeviceInfo.setShenGongMethod(this, shenGongMethodSegment.getSelectedIndex());
                // The text is stored as typed, so an empty field is saved as an empty string.
                DeviceInfo.setTypeNames(this, customTypeEdit.getText().toString());

                // The result is set before finish so the caller receives RESULT_OK when this
                // screen closes.
                setResult(RESULT_OK);
                finish();
                // finish only schedules the close, so this line still runs and the message is
                // shown as the screen goes away.
                AppUtils.showMessageRes(R.string.save_setup_sucessful);
                break;
            }
            default: super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or those lookups return
        // null.
        setContentView(R.layout.activity_setup);

        dateTimeModeSegment = (SegmentControl) findViewById(R.id.chooseDateTimeModeSegment);
        dateTimeModeSegment.setSelectedIndex(DeviceInfo.getChooseDatetimeMode(this));

        qiDaYunModeSegment = (SegmentControl) findViewById(R.id.qiDaYunModeSegment);
        qiDaYunModeSegment.setSelectedIndex(DeviceInfo.getDaYunCalcMethod(this));

        zishiMethodSegment = (SegmentControl) findViewById(R.id.zishiMethodSegment);
        zishiMethodSegment.setSelectedIndex(DeviceInfo.getZiShiMethod(this));

        showOrderSegment = (SegmentControl) findViewById(R.id.szShowOrderSegment);
        showOrderSegment.setSelectedIndex(DeviceInfo.getShowOrder(this));

        tygrSegment = (SegmentControl) findViewById(R.id.tygrSegment);
        tygrSegment.setSelectedIndex(DeviceInfo.getFindMode(this));

        daYunStepCountSegment = (SegmentControl) findViewById(R.id.daYunStepCountSegment);
        // This reverses the save mapping: a stored 8 selects index 0 and any other stored value
        // selects index 1, so 10 shows as index 1.
        daYunStepCountSegment.setSelectedIndex((DeviceInfo.getDaYunStepCount(this) == 8) ? 0 : 1);

        xypfSegment = (SegmentControl) findViewById(R.id.xypfSegment);
        xypfSegment.setSelectedIndex(DeviceInfo.getSortMethod(this));

        mingGongMethodSegment = (SegmentControl) findViewById(R.id.mingGongMethodSegment);
        mingGongMethodSegment.setSelectedIndex(DeviceInfo.getMingGongMethod(this));

        shenGongMethodSegment = (SegmentControl) findViewById(R.id.shenGongMethodSegment);
        shenGongMethodSegment.setSelectedIndex(DeviceInfo.getShenGongMethod(this));

        customTypeEdit = (EditText) findViewById(R.id.customTypeView);
        // The field is filled with the last saved text so the user edits it rather than retyping
        // it.
        String customType =  DeviceInfo.getTypeNames(this);
        customTypeEdit.setText(customType);
    }

}

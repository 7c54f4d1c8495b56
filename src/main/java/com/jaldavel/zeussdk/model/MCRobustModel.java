/*
 * Started after each login: fetches the robust configuration (robust-configs/info), switches the
 * remote log upload on or off as it says, and runs the dial test on the hosts it names, handing
 * each probe result to the log reporter as JSON. Everything runs off the caller's thread, and no
 * failure reaches the caller: a failed fetch or a bad configuration is only logged.
 */
package com.jaldavel.zeussdk.model;

import com.google.gson.Gson;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.dialtest.MCDialTest;
import com.jaldavel.zeussdk.dialtest.MCHostCheck;
import com.jaldavel.zeussdk.logreport.MCLogReporter;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.net.service.dto.RobustInfoDto;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import java.util.ArrayList;
import java.util.List;

public class MCRobustModel {

    private static final String TAG = "MCRobustModel";
    // the dial test waits this long, so it does not compete with the requests right after login
    private static final long DIAL_TEST_DELAY = 3000;

    private static MCRobustModel instance;

    private MCRobustModel() {
    }

    public static synchronized MCRobustModel getInstance() {
        if (instance == null) {
            instance = new MCRobustModel();
        }
        return instance;
    }

    public void start() {
        try {
            MCZeusService.getRobustConfigInfo(new MCZeusService.ApiCallback<RobustInfoDto.Result>() {
                @Override
                public void onSuccess(RobustInfoDto.Result result) {
                    try {
                        apply(result);
                    } catch (Exception e) {
                        MCLogUtil.e(TAG, "robust config not applied: " + e);
                    }
                }

                @Override
                public void onFail(int error_no, String msg) {
                    MCLogUtil.w(TAG, "robust config fail: " + error_no + " " + msg);
                }
            });
        } catch (Exception e) {
            MCLogUtil.e(TAG, "robust config not requested: " + e);
        }
    }

    private void apply(RobustInfoDto.Result result) {
        if (result == null) {
            MCLogUtil.w(TAG, "robust config without result");
            return;
        }
        MCLogReporter reporter = MCLogReporter.getInstance();
        reporter.init(MCApiFactoryControl.getInstance().getContext().getApplicationContext());
        reporter.setEnable(result.isLog_enable());
        // The probe results only go to the log, so without upload there is nothing to probe for.
        if (!result.isLog_enable() || result.getHosts() == null) {
            return;
        }
        List<MCHostCheck> checks = new ArrayList<>();
        for (RobustInfoDto.Host host : result.getHosts()) {
            // MCHostCheck.check cannot take a host without protocol
            if (host.getProtocol() == null) {
                continue;
            }
            checks.add(new MCHostCheck.Builder()
                    .setUrl(host.getUrl())
                    .setProtocol(host.getProtocol())
                    .setMethod(host.getMethod())
                    .setContent(host.getContent())
                    .setTimeout(host.getTimeout())
                    .build());
        }
        final Gson gson = new Gson();
        MCDialTest.getInstance().start(checks, DIAL_TEST_DELAY, resultBean -> reporter.log(gson.toJson(resultBean)));
    }
}

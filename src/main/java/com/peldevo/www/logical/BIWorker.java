package com.peldevo.www.logical;

import com.peldevo.www.db.FTDDBUtil;
import com.peldevo.www.http.FTDHttpAgency;
import com.peldevo.www.utils.LogUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * Sends the queued (unsent) events again, on the SDK's worker thread.
 */
public class BIWorker {
    private static final BIWorker INSTANCE = new BIWorker();

    private BIWorker() {
    }

    public static BIWorker getInstance() {
        return INSTANCE;
    }

    /**
     * Queues one pass over the miss table; does nothing before init.
     */
    public void flushScheduled() {
        if (!PELDEVOLogical.isInit || PELDEVOLogical.mDataProcessHandler == null) {
            return;
        }
        PELDEVOLogical.mDataProcessHandler.post(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        });
    }

    private void flush() {
        try {
            List<FTDDBUtil.MissRow> rows = FTDDBUtil.getInstance().selectMiss();
            LogUtil.print("<BIWorker> resend " + rows.size());
            for (FTDDBUtil.MissRow row : rows) {
                // FTDHttpAgency gives every stored event an eventseq.
                String seq = new JSONObject(row.body).optString("eventseq");
                FTDDBUtil.getInstance().moveMissToSave(row, seq);
                FTDHttpAgency.getInstance().trackEvent(row.header, row.body, true);
            }
        } catch (Exception e) {
            LogUtil.sendErrorMessage("<BIWorker> flush error: " + e);
        }
    }
}

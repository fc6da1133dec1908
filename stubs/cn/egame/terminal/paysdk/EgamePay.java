// Stand-in for the carrier billing SDK: no carrier is reached. Billing answers unpaid (payFailed,
// monthly query "not ordered") unless a test's own call to setResult says otherwise.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.HashMap;
import java.util.Map;

public class EgamePay {
    public static final int RESULT_UNPAID = 0;
    public static final int RESULT_PAID = 1;
    public static final int RESULT_CANCEL = 2;

    /** Error code that payFailed reports for an unpaid answer. */
    public static final int ERROR_NOT_PAID = -1;

    private static int result = RESULT_UNPAID;

    /** Test hook only: the answer that pay and queryUserMonthlyOrderStatus give from now on. */
    public static void setResult(int answer) {
        result = answer;
    }

    public static void init(Activity activity) {
    }

    public static void pay(Activity activity, Map<String, String> params, final EgamePayListener listener) {
        final Map<String, String> answer = new HashMap<String, String>(params);
        final int current = result;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (current == RESULT_PAID) {
                    listener.paySuccess(answer);
                } else if (current == RESULT_CANCEL) {
                    listener.payCancel(answer);
                } else {
                    listener.payFailed(answer, ERROR_NOT_PAID);
                }
            }
        });
    }

    public static void queryUserMonthlyOrderStatus(Activity activity, Map<String, String> params,
            final EgameQueryOrderInterface listener) {
        final Map<String, String> answer = new HashMap<String, String>(params);
        final int status = result == RESULT_PAID ? 0 : 1;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.callBack(answer, status);
            }
        });
    }

    public static void exit(Activity activity, final EgameExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.exit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                })
                .show();
    }
}

/*
 * A Toast that shows text inside the layout_toast layout instead of the default look. setMessage
 * inflates that layout on its first call and reuses its message TextView afterwards. The static
 * show helpers create, fill and show a new toast in one call. show(int) can cut a toast short by
 * cancelling it after a delay.
 */
package norsaria.driver.mobileapp.custom;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import norsaria.driver.mobileapp.R;

public class CustomToastView extends Toast {
    Context context;
    TextView messageView;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the toast, so
     * construction needs a thread with a Looper. Any message sent to it cancels the toast.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            cancel();
            super.handleMessage(msg);
        }
    };

    public CustomToastView(Context context) {
        super(context);
        this.context = context;
    }

    public void setMessage(int resourceId) {
        setMessage(this.context.getString(resourceId));
    }

    /**
     * Here duration is a delay in milliseconds before cancel(), not a LENGTH_ constant. show(1000)
     * hides the toast after one second unless its own duration ends first.
     */
    public void show(int duration){
        show();
        handler.sendEmptyMessageDelayed(0, duration);
    }

    /**
     * Only the first call inflates and installs the view, and later calls just replace the text.
     * Either overload must run before show(), since that is where the view is set.
     */
    public void setMessage(CharSequence message){
        if(messageView == null) {
            View view = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_toast, null);
            messageView = (TextView)view.findViewById(R.id.message);
            super.setView(view);
        }
        messageView.setText(message);
    }

    public static void show(Context context, CharSequence text, int duration) {
        CustomToastView customToast = new CustomToastView(context);
        customToast.setMessage(text);
        customToast.setDuration(duration);
        customToast.show();
    }

    public static void show(Context context, CharSequence text) {
        CustomToastView customToast = new CustomToastView(context);
        customToast.setMessage(text);
        // 0 is the value of Toast.LENGTH_SHORT.
        customToast.setDuration(0);
        customToast.show();
    }

    public static void show(Context context, int resourceId, int duration) throws Resources.NotFoundException {
        // getText keeps any styling in the resource text. An unknown id throws
        // Resources.NotFoundException before any toast is built.
        show(context, context.getResources().getText(resourceId), duration);
    }

    public static void show(Context context, int resourceId) throws Resources.NotFoundException {
        show(context, context.getResources().getText(resourceId));
    }

}

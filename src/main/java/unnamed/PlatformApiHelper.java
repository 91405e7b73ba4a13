/*
 * Static wrappers that each make one Android platform call with fixed arguments. They cover
 * opening a typed asset file, saving styleable attribute data, starting a foreground service,
 * turning on TLS session tickets and binding a service on an executor. The class holds no state.
 */
package unnamed;

import android.app.Notification;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.net.Uri;
import android.net.ssl.SSLSockets;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dewise.assistant.R;
import com.quaretro.assistant.OverlayService;

import stubs.ui.ServiceConnectionImpl;

import java.io.FileNotFoundException;
import java.util.concurrent.Executor;

import javax.net.ssl.SSLSocket;

public abstract class PlatformApiHelper {
	
	public static AssetFileDescriptor openAssetFile(ContentResolver resolver, Uri uri, Bundle bundle) throws FileNotFoundException {
		// Accepts any image MIME type and passes no cancellation signal. A missing file surfaces
		// as FileNotFoundException.
		AssetFileDescriptor afd = resolver.openTypedAssetFile(uri, "image/*", bundle, null);
		return afd;
	}
	
	public static void saveCoordinatorAttributes(
	        CoordinatorLayout layout, 
	        Context context, 
	        int[] attrs, 
	        AttributeSet attributeSet, 
	        TypedArray typedArray) {
	    
	    // The coordinator style attribute is passed as the default style attribute, with no
	    // default style resource.
	    int styleAttr = R.attr.coordinatorLayoutStyle;
	    int defaultStyle = 0;
	    layout.saveAttributeDataForStyleable(context, attrs, attributeSet, typedArray, styleAttr, defaultStyle);
	}
	
	public static void saveRecyclerAttributes(
	        RecyclerView recyclerView, 
	        Context context, 
	        int[] attrs, 
	        AttributeSet attributeSet, 
	        TypedArray typedArray, 
	        int defaultStyle) {
	    
	    int styleableAttr = 0;
	    // The caller's defaultStyle is used as the default style attribute, and the default style
	    // resource is 0.
	    recyclerView.saveAttributeDataForStyleable(context, attrs, attributeSet, typedArray, defaultStyle, styleableAttr);
	}
	
	public static void startForegroundNotification(OverlayService service, Notification notification) {
	    // Declares the media projection service type, which must be a type the service declares in
	    // its manifest. Every call uses notification id 1.
	    int serviceType = ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION;
	    int startId = 1;
	    service.startForeground(startId, notification, serviceType);
	}
	
	public static void enableSessionTickets(SSLSocket socket) {
	    boolean enabled = true;
	    SSLSockets.setUseSessionTickets(socket, enabled);
	}
	
	public static boolean bindServiceWithExecutor(
	        Context context,
	        Intent serviceIntent,
	        Executor executor,
	        ServiceConnectionImpl connection) {
	    
	    // The bind flags are a fixed bit mask passed through unchanged. The result is false when
	    // the system could not bind.
	    int bindFlags = 4225;
	    boolean bindingSuccessful = context.bindService(serviceIntent, bindFlags, executor, connection);
	    return bindingSuccessful;
	}
	
}

/*
 * Registers a native slider view with React Native under the name RNMultiSlider and declares one
 * bubbling event, onNativeCallBack. Incoming props are applied in updateProperties: each prop
 * present in an update is read from the diff map, converted, given a default when JS sends null,
 * and pushed to the view, after which the view is told once that the update is done.
 */
package com.lorvavik.multiSlider

import android.util.Log
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.lorvavik.map.JSONMapConverter

class RNMultiSliderManager : SimpleViewManager<RNMultiSlider>() {    
    companion object {
        private const val REACT_CLASS:String = "RNMultiSlider";
    }
    /**
     * Holds the most recently created view; each createViewInstance call replaces it.
     */
    private var mView:RNMultiSlider? = null;
    
    override fun getName(): String {
        return REACT_CLASS;
    }
    
    override fun createViewInstance(reactContext: ThemedReactContext): RNMultiSlider {
        mView = RNMultiSlider(reactContext);
        return mView!!;
    }

    /**
     * Lets a JS handler passed as the onNativeCallBack prop receive bubbling events registered
     * under that same name.
     */
    override fun getExportedCustomBubblingEventTypeConstants(): MutableMap<String, Any> { 
		return MapBuilder.builder<String, Any>()
			.put(
				"onNativeCallBack",
            MapBuilder.of(
					"phasedRegistrationNames",
					MapBuilder.of("bubbled", "onNativeCallBack")
            ))
			.build()
    }

    override fun onAfterUpdateTransaction(view: RNMultiSlider) {
        super.onAfterUpdateTransaction(view);
        Log.d("REPLACE", "onAfterUpdateTransaction");
    }

    @ReactProp(name = "values")
    fun setValues(view: RNMultiSlider, array: ReadableArray?) {
        Log.d("REPLACE", "values");
    }

    @ReactProp(name="min")
    fun setMin(view: RNMultiSlider, num: Double) {
        Log.d("REPLACE", "min");
    }
    
    @ReactProp(name="max")
    fun setMax(view: RNMultiSlider, num: Int) {
        Log.d("REPLACE", "max");
    }
    
    @ReactProp(name="step")
    fun setStep(view: RNMultiSlider, num: Int) {
        Log.d("REPLACE", "step");
    }
    
    @ReactProp(name="thumbColor")
    fun setThumbColor(view: RNMultiSlider, color: String?) {
        Log.d("REPLACE", "thumbColor");
    }

    /**
     * The super call runs the annotated setters first. Only keys present in this diff are handled,
     * so props that did not change are not sent to the view again, and onUpdateProperties runs
     * once after all of them whenever props is non-null.
     */
    override fun updateProperties(view: RNMultiSlider, props: ReactStylesDiffMap?) {
        super.updateProperties(view, props);

        val propsMap = props?.toMap();
        propsMap?.let {
            if (it.containsKey("values")) {
                val obj = propsMap["values"];
                // The JS array arrives as a list and is converted to JSON before it reaches the
                // view. A prop cleared by JS arrives as null and resets to its default.
                view.setPropsValues(JSONMapConverter.getJSONArrayFromList(obj as ArrayList<Any>? ?: arrayListOf()));
            }
            if (it.containsKey("min")) {
                val obj = propsMap["min"];
                // JS numbers arrive as Double and toInt truncates, so 2.7 becomes 2; a cleared
                // prop becomes 0.
                view.setPropsMin((obj as Double? ?: 0.0).toInt());
            }
            if (it.containsKey("max")) {
                val obj = propsMap["max"];
                view.setPropsMax((obj  as Double? ?: 100.0).toInt());
            }
            if (it.containsKey("step")) {
                val obj = propsMap["step"];
                view.setPropsStep((obj as Double? ?: 1.0).toInt());
                
            }
            if (it.containsKey("thumbColor")) {
                val obj = propsMap["thumbColor"];
                // A cleared color falls back to this default hex string.
                view.setPropsThumbColor(obj as String? ?: "#2196F3");
            }
            view.onUpdateProperties();
        }


    }
}

/*
 * Reads typed fields from JSON and falls back to a caller default instead of throwing. Each type
 * has a JSONObject reader that does the lookup. A String overload parses the text and delegates to
 * that reader, and primitive overloads box their default and call the boxed version. Bad JSON, a
 * missing field and a wrong type all end in the default. Exceptions are logged only when DEBUG is
 * true.
 */
package com.zenroro.app.utils;

import android.text.TextUtils;

import com.zenroro.app.utils.log.LogManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    /**
     * Nothing in this class sets DEBUG, so as written every catch block here returns the default
     * without logging.
     */
    private static boolean DEBUG = false;
    			
	/**
	 * With a null defaultValue this overload can return null, and a caller that unboxes the result
	 * into a long would then throw a NullPointerException.
	 */
	public static Long getLong(JSONObject mJsonObject, String jsonFieldName, Long defaultValue){
		Long mValue = defaultValue;
		// A null object or a null or empty field name skips the lookup, and the default is
		// returned unchanged.
		if (mJsonObject != null && !TextUtils.isEmpty(jsonFieldName)) {
			try {
				// getLong accepts numbers and numeric strings, truncating fractions, so 12.9 gives
				// 12. An absent or non-numeric field throws JSONException and leaves the default
				// in place.
				mValue = mJsonObject.getLong(jsonFieldName);
			} catch (JSONException e) {
		        if (DEBUG) {	
	    			LogManager.getLogger().d("doctorHome_app", "JSONUtils get err|" + e.toString(), e);
		        }
			}
		}
		
		return mValue;
	}

    public static Long getLong(String jsonDate, String jsonFieldName, Long defaultValue){
    	Long mValue = defaultValue;
        // Null or empty text returns the default without trying to parse.
        if (!TextUtils.isEmpty(jsonDate)) {
            try {
                // The whole text is parsed again on each call, so reading several fields from one
                // payload is cheaper through the JSONObject overloads.
                JSONObject mJsonObject = new JSONObject(jsonDate);
                mValue = getLong(mJsonObject, jsonFieldName, defaultValue);
            } catch (JSONException e) {
		        if (DEBUG) {	
	                LogManager.getLogger().d("doctorHome_app", "JSONUtils get err|" + e.toString(), e);
		        }
            }
        }
        return mValue;
    }
       
    public static long getLong(JSONObject jsonObject, String jsonFieldName, long defaultValue){
        // The boxed default is never null here, so the boxed reader returns a non-null value and
        // the unboxing on return cannot throw.
        return getLong(jsonObject, jsonFieldName, Long.valueOf(defaultValue));
    }
 
    public static long getLong(String jsonDate, String jsonFieldName, long defaultValue) {
        return getLong(jsonDate, jsonFieldName, Long.valueOf(defaultValue));
    }

    public static Integer getInt(JSONObject mJsonObject, String jsonFieldName, Integer defaultValue){
    	Integer mValue = defaultValue;
		if (mJsonObject != null && !TextUtils.isEmpty(jsonFieldName)) {
			try {
				// getInt narrows numbers with intValue, so 3.7 becomes 3; numeric strings are also
				// accepted.
				mValue = mJsonObject.getInt(jsonFieldName);
			} catch (JSONException e) {
		        if (DEBUG) {	
	    			LogManager.getLogger().d("doctorHome_app", "JSONUtils get err|" + e.toString(), e);
		        }
			}
		}
		
		return mValue;
	}

    public static Integer getInt(String jsonDate, String jsonFieldName, Integer defaultValue){
    	Integer mValue = defaultValue;
        if (!TextUtils.isEmpty(jsonDate)) {
            try {
                JSONObject mJsonObject = new JSONObject(jsonDate);
                mValue = getInt(mJsonObject, jsonFieldName, defaultValue);
            } catch (JSONException e) {
		        if (DEBUG) {	
	                LogManager.getLogger().d("doctorHome_app", "JSONUtils get err|" + e.toString(), e);
		        }
            }
        }
        return mValue;
    }

    public static int getInt(JSONObject jsonObject, String jsonFieldName, int defaultValue) {
        return getInt(jsonObject, jsonFieldName, Integer.valueOf(defaultValue));   
    }
    
    public static int getInt(String jsonDate, String jsonFieldName, int defaultValue) {
        return getInt(jsonDate, jsonFieldName, Integer.valueOf(defaultValue));
    }
    
    public static Double getDouble(JSONObject mJsonObject, String jsonFieldName, Double defaultValue){
    	Double mValue = defaultValue;
		if (mJsonObject != null && !TextUtils.isEmpty(jsonFieldName)) {
			try {
				// Integer values and numeric strings are widened or parsed, so 5 gives 5.0.
				mValue = mJsonObject.getDouble(jsonFieldName);
			} catch (JSONException e) {
		        if (DEBUG) {	
	    			LogManager.getLogger().d("doctorHome_app", "JSONUtils get err|" + e.toString(), e);
		        }
			}
		}
		
		return mValue;
	}

    public static Double getDouble(String jsonDate, String jsonFieldName, Double defaultValue){
    	Double mValue = defaultValue;
        if (!TextUtils.isEmpty(jsonDate)) {
            try {
                JSONObject mJsonObject = new JSONObject(jsonDate);
                mValue = getDouble(mJsonObject, jsonFieldName, defaultValue);
            } catch (JSONException e) {
		        if (DEBUG) {	
                    LogManager.getLogger().d("doctorHome_app", "JSONUtils get err|" + e.toString(), e);
		        }
            }
        }
        return mValue;
    }

    public static double getDouble(JSONObject jsonObject, String jsonFieldName, double defaultValue) {
        return getDouble(jsonObject, jsonFieldName, Double.valueOf(defaultValue));   
    }
    
    public static double getDouble(String jsonDate, String jsonFieldName, double defaultValue) {
        return getDouble(jsonDate, jsonFieldName, Double.valueOf(defaultValue));
    }

	public static String getString(JSONObject mJsonObject, String jsonFieldName, String defaultValue){
		String mValue = defaultValue;
		if (mJsonObject != null && !TextUtils.isEmpty(jsonFieldName)) {
			try {
				// getString turns any non-null value into its text form, so 42 becomes "42", and a
				// JSON null yields the string "null" rather than the default.
				mValue = mJsonObject.getString(jsonFieldName);
			} catch (JSONException e) {
		        if (DEBUG) {	
	    			LogManager.getLogger().d("doctorHome_app", "JSONUtils get err|" + e.toString(), e);
		        }
			}
		}
		
		return mValue;
	}

    public static String getString(String jsonDate, String jsonFieldName, String defaultValue){
    	String mValue = defaultValue;
        if (!TextUtils.isEmpty(jsonDate)) {
            try {
                JSONObject mJsonObject = new JSONObject(jsonDate);
                mValue = getString( mJsonObject, jsonFieldName, defaultValue);
            } catch (JSONException e) {
		        if (DEBUG) {	
	                LogManager.getLogger().d("doctorHome_app", "JSONUtils get err|" + e.toString(), e);
		        }
            }
        }

        return mValue;
    }

    public static String[] getStringArray(JSONObject mJsonObject, String jsonFieldName, String[] defaultValue){
    	String[] mValue = defaultValue;
		if (mJsonObject != null && !TextUtils.isEmpty(jsonFieldName)) {
			try {
				JSONArray mStatusArray = mJsonObject.getJSONArray(jsonFieldName);
				if (mStatusArray != null) {
					// Each element goes through getString, so non-string items such as 7 become
					// "7".
					String[] value = new String[mStatusArray.length()];
					for (int i=0; i < mStatusArray.length(); i++) {
						value[i] = mStatusArray.getString(i);
					}
					// The result is assigned only after every element converts; if any element
					// throws, the whole array is dropped and the default is returned.
					mValue = value;
				}
			} catch (JSONException e) {
		        if (DEBUG) {	
	    			LogManager.getLogger().d("doctorHome_app", "JSONUtils get err|" + e.toString(), e);
		        }
			}
		}
		
		return mValue;
	}

    public static String[] getStringArray(String jsonDate, String jsonFieldName, String[] defaultValue){
    	String[] mValue = defaultValue;
        if (!TextUtils.isEmpty(jsonDate)) {
            try {
                JSONObject mJsonObject = new JSONObject(jsonDate);
                mValue = getStringArray(mJsonObject, jsonFieldName, defaultValue);
            } catch (JSONException e) {
		        if (DEBUG) {	                
	                LogManager.getLogger().d("doctorHome_app", "JSONUtils get err|" + e.toString(), e);
		        }
            }
        }
        return mValue;
    }

	public static JSONObject getJSONObject(JSONObject mJsonObject, String jsonFieldName, JSONObject defaultValue){
		JSONObject mValue = defaultValue;
		if (mJsonObject != null && !TextUtils.isEmpty(jsonFieldName)) {
			try {
				// The field must already be a JSON object; a string that merely contains JSON text
				// makes this throw, and the default is used.
				mValue = mJsonObject.getJSONObject(jsonFieldName);
			} catch (JSONException e) {
		        if (DEBUG) {	
	    			LogManager.getLogger().d("doctorHome_app", "JSONUtils get err|" + e.toString(), e);
		        }
			}
		}
		
		return mValue;
	}

    public static JSONObject getJSONObject(String jsonDate, String jsonFieldName, JSONObject defaultValue){
    	JSONObject mValue = defaultValue;
        if (!TextUtils.isEmpty(jsonDate)) {
            try {
                JSONObject mJsonObject = new JSONObject(jsonDate);
                mValue = getJSONObject( mJsonObject, jsonFieldName, defaultValue);
            } catch ( JSONException e) {
		        if (DEBUG) {	
	                LogManager.getLogger().d("doctorHome_app", "JSONUtils get err|" + e.toString(), e);
		        }
            }
        }

        return mValue;
    }
    
	public static JSONArray getJSONArray(JSONObject mJsonObject, String jsonFieldName, JSONArray defaultValue){
		JSONArray mValue = defaultValue;
		if (mJsonObject != null && !TextUtils.isEmpty(jsonFieldName)) {
			try {
				// As with getJSONObject, only a real array value succeeds; any other type falls
				// back to the default.
				mValue = mJsonObject.getJSONArray(jsonFieldName);
			} catch (JSONException e) {
		        if (DEBUG) {	
	    			LogManager.getLogger().d("doctorHome_app", "JSONUtils get err|" + e.toString(), e);
		        }
			}
		}
		
		return mValue;
	}
    
	public static JSONArray getJSONArray(String jsonDate, String jsonFieldName, JSONArray defaultValue) {
		JSONArray mValue = defaultValue;
        if (!TextUtils.isEmpty(jsonDate)) {
            try {
                JSONObject mJsonObject = new JSONObject(jsonDate);
                mValue = getJSONArray(mJsonObject, jsonFieldName, defaultValue);
            } catch ( JSONException e) {
		        if (DEBUG) {	
	                LogManager.getLogger().d("doctorHome_app", "JSONUtils get err|" + e.toString(), e);
		        }
            }
        }
        return mValue;
	}

	/**
	 * Only this reader returns a primitive from a boxed default, so a null defaultValue throws a
	 * NullPointerException whenever the fallback is taken.
	 */
	public static boolean getBoolean(JSONObject mJsonObject, String jsonFieldName, Boolean defaultValue){
		boolean mValue;
		if (mJsonObject != null && !TextUtils.isEmpty(jsonFieldName)) {
			try {
				// getBoolean accepts true and false, or the strings "true" and "false" in any
				// case; other values throw and take the default.
				mValue = mJsonObject.getBoolean(jsonFieldName);
			} catch (JSONException e) {
				// Unlike the other JSONObject readers, this fallback is taken with no debug
				// logging.
				mValue = defaultValue;
			}
		} else {
			mValue = defaultValue;
		}
		
		return mValue;
	}
	
    public static boolean getBoolean(String jsonDate, String jsonFieldName, Boolean defaultValue){
    	boolean mValue;
        if (!TextUtils.isEmpty(jsonDate)) {
            try {
                JSONObject mJsonObject = new JSONObject(jsonDate);
                mValue = getBoolean(mJsonObject, jsonFieldName, defaultValue);
            } catch (JSONException e) {
	            if (DEBUG) {	
	                LogManager.getLogger().d("doctorHome_app", "JSONUtils get err|" + e.toString(), e);
	            }
	            // Parse failure takes the default, which is unboxed exactly as in the JSONObject
	            // overload.
	            mValue = defaultValue;
            }
        } else {
            mValue = defaultValue;
        }

        return mValue;
    }
}

/*
 * Holds process-wide consent and child-directed flags in static fields and creates a consent
 * provider by reflection from the GSCMPProvider string resource. init runs first: it reads the
 * child-directed booleans, then builds the provider and runs its init, which reports the stored
 * consent back through updatePrivateDataConsentState. Each change to either flag is passed on to
 * GSAdFactory, and isConsentGiven combines the two.
 */
package com.welbelia.player.ad.base;

import android.content.res.Resources;
import android.util.Log;

import com.welbelia.common.GSAdFactory;
import com.welbelia.common.GSPlayerActivity;

import java.lang.reflect.Constructor;

public class GSConsentManager
{
    public enum ConsentState
    {
         INITIAL(-3),
         UNKNOWN(-2),
         PENDING(-1),
         OBTAINED(1),
         REJECTED(0);

         private final int value;
         private ConsentState(final int newValue) {
               value = newValue;
         }

         /**
          * Any value without a matching state, such as 5, maps to INITIAL.
          */
         public static ConsentState getByValue(int value) {
			   switch (value){
				   case -3: return INITIAL;
				   case -2: return UNKNOWN;
				   case -1: return PENDING;
				   case 0: return REJECTED;
				   case 1: return OBTAINED;
				   default: return INITIAL;
			   }
	    }

		 public int getValue() { return value; }
    }

	private static final String			CHILD_DIRECTED_KEY 			= "GSChildDirected";
	private static final String			PROVIDER_CONFIG_KEY			= "GSCMPProvider";
	private static final String			LOG_TAG						= "GSConsent";
	private static final String			ADMOB_CHILD_DIRECTED		= "GSAdmobChildDirected";
	private static ConsentState 		CONSENT_STATE				= ConsentState.INITIAL;
	private static boolean				IS_CHILD_DIRECTED			= false;
	private static GSConsentProvider 	_consentProvider			= null;

	public static void init()
	{
		try
		{
			GSPlayerActivity context = GSPlayerActivity.Instance;
			Resources resources = context.getResources();

			String providerString = resources.getString(context.getResources().getIdentifier(PROVIDER_CONFIG_KEY, "string", context.getPackageName()));
			Boolean childDirected = resources.getBoolean(context.getResources().getIdentifier(CHILD_DIRECTED_KEY, "bool", context.getPackageName()));
			Boolean admobChildDirected = resources.getBoolean(context.getResources().getIdentifier(ADMOB_CHILD_DIRECTED, "bool", context.getPackageName()));

			// Either resource being true marks the app as child-directed, and this happens before
			// the provider is looked up.
			updateIsChildDirected(childDirected || admobChildDirected);

			if(Log.isLoggable(LOG_TAG, Log.DEBUG))
			{
				Log.d(LOG_TAG, "GSConsentManager. Finding CMP provider: "+providerString);
			}

			// Only google selects another class; every other value keeps this default name.
			String class_name = "com.welbelia.player.ad.base.GSConsentProvider";

			if( "google".equalsIgnoreCase(providerString) ) {
				class_name = "com.welbelia.player.ad.ump.GoogleConsentProvider";
			}

			Class<?> class_type = null;

			if(class_name != null)
			{
				class_type = Class.forName(class_name);
			}

			if(class_type != null)
			{
				Log.e(LOG_TAG, "GSConsentManager. Create banner ad object for: "+providerString);
				Constructor<?> constructor = class_type.getConstructors()[0];
				_consentProvider = (GSConsentProvider) constructor.newInstance();
				// Runs only after construction succeeds; an exception anywhere in init is logged
				// and leaves _consentProvider null, so requestConsent then does nothing.
				_consentProvider.init();
			}
			else
			{
				if(class_name != null)
				{
					Log.e(LOG_TAG, "GSConsentManager. Class Not Found For: " + class_name);
				}
			}
		}
		catch(Exception e)
		{
			Log.e(LOG_TAG, "GSConsentManager. Unable to create consent mananger class " + e.getMessage());
		}
	}

	/**
	 * The state is stored before GSAdFactory is told, so a call back into isConsentGiven during
	 * that notification sees the new value.
	 */
	public static void updatePrivateDataConsentState(ConsentState consentState)
	{
		CONSENT_STATE = consentState;
		GSAdFactory.updateConsentState();
	}

	public static boolean isConsentGiven()
	{
		// Child-directed mode always reports no consent; otherwise only OBTAINED counts, so
		// UNKNOWN, PENDING and INITIAL do not.
		if (IS_CHILD_DIRECTED)
			return false;
		else
			return CONSENT_STATE == ConsentState.OBTAINED;
	}

	public static void updateIsChildDirected(boolean value)
	{
		IS_CHILD_DIRECTED = value;
		GSAdFactory.updateChildDirected();
	}

	public static boolean isChildDirected()
	{
		return IS_CHILD_DIRECTED;
	}


	public static void requestConsent()
	{
		if(Log.isLoggable(LOG_TAG, Log.DEBUG))
		{
			Log.d(LOG_TAG, "GSConsentProvider.requestConsent");
		}
		if(_consentProvider != null)
		{
			_consentProvider.requestConsent();
		}
	}
}

/*
 * Keeps the app's client-side configuration in one place: the server base URL, user state stored
 * in SharedPreferences, request parameter maps, full endpoint URLs and Stripe settings chosen per
 * environment. The environment field and the parqyt.server system property drive both buildBaseUrl
 * and the Stripe getters. UserPrefs and its nested StartFragmentPrefs and RolePrefs read and write
 * two private preference files by fixed keys, and clearAllPreferences empties both files.
 * Endpoints builds its URLs into static fields when that class is first initialized, so
 * environment and the property must be settled before any endpoint is touched.
 */
package com.dorbevan.parqyt.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.dorbevan.parqyt.R;

import java.util.HashMap;

public class ApiConfig 
{
	/**
	 * Compared against the development literal by buildBaseUrl and by each StripeKeys getter on
	 * every call; any other value selects production. Endpoints copies the base URL once, at its
	 * class initialization, so a later change here does not reach its fields.
	 */
	public static String environment = "development";
	
	/**
	 * Appended after the api/ segment as the last path segment of the base URL, followed by a
	 * trailing slash.
	 */
	public static String apiVersion = "v1";
	
	/**
	 * Builds the base URL fresh on each call: first the host by environment, then an optional
	 * override from the parqyt.server system property, then the version segment.
	 */
	public static String buildBaseUrl()
	{
		String baseUrl = "";
		
		// Only the exact development value picks the testing host; anything else, including null,
		// falls through to production.
		if ( ApiConfig.environment == "development" )
			baseUrl = "https://testing-server.example/api/"; 
		
		else 
			baseUrl = "https://production-server.example/api/";
		
		// The one setting that points the app at another server, such as the local stand-in; unset,
		// the hosts above stay.
		if (System.getProperty("parqyt.server") != null)
			baseUrl = System.getProperty("parqyt.server") + "api/";
		
		// The result ends with a slash so endpoint paths can be appended directly. For example,
		// development with apiVersion v1 gives the testing server's api/ path followed by v1/. The
		// override value gets api/ appended with no separator, so it needs its own trailing slash.
		return baseUrl += ApiConfig.apiVersion + "/";
	}
	
	/**
	 * Static accessors over two private SharedPreferences files. The user data file holds
	 * identity, login, verification, account type, start fragment and role; the photo data file
	 * holds the stored photo. Each setter opens its file, puts one value and calls apply(); any
	 * exception is caught and ignored, so a failed write gives no sign to the caller.
	 */
	public static class UserPrefs 
	{
		static String defaultValue = "none"; 
		
		/**
		 * Login status is saved as the string true or false rather than as a boolean; isLoggedIn
		 * compares against the string true.
		 */
		private static String loginStatusKey = "Login In Status";
		
		private static String emailKey = "Email Id";
		
		private static String latitudeKey = "Latitude";
		
		private static String longitudeKey = "Longitude";
		
		private static String businessProfileSetKey = "Bussiness Profile Set Status";
		
		private static String userIdKey = "User Id";
		
		private static String firstNameKey = "FirstName";
		
		private static String photoKey = "Photo";
		
		private static String lastNameKey = "LastName";

		private static String nameKey = "Name";
		
		/**
		 * Holds one of google, facebook or server, written by the setAccountType setters; only the
		 * latest write is kept.
		 */
		private static String accountTypeKey = "Acc Type";

		/**
		 * Used by RolePrefs for the park or host role.
		 */
		private static String roleKey = "Role";
		
		/**
		 * Shared with StartFragmentPrefs, which stores one of its two fragment values under this
		 * key.
		 */
		private static String startFragmentKey = "StartFragment";

		private static String fireBaseTokenKey = "FireBaseToken";

		/**
		 * The file names and keys tie stored data to this code: renaming any of them leaves values
		 * saved under the old name unreadable by these methods.
		 */
		private static String userDataPrefsName = "User Data v1";

		/**
		 * Kept apart from the user data so the photo has its own file; clearAllPreferences still
		 * empties both files.
		 */
		private static String photoDataPrefsName = "Photo Data v1";

		private static String customerUserJsonKey = "CustomerUserJsonFile";

		private static String businessUserJsonKey = "BusinessUserJsonFile";

		private static String taskKey = "Task";
		
		/**
		 * Stored as a real boolean, unlike the login status.
		 */
		private static String verifyPhoneKey = "verifyphone";

		private static String firstTimeRunKey = "AppFirstTimeRunKey";

        /**
         * Returns the photo preference file itself so callers can read or edit it directly; the
         * result is null only if opening the file throws.
         */
        public static SharedPreferences getPhotoPrefs(Context context)
        {
            try
            {
                SharedPreferences photoPrefs = context.getSharedPreferences(photoDataPrefsName, Context.MODE_PRIVATE);

                return photoPrefs;
            }
            catch (Exception ex)
            {
                return null;
            }
        }

        /**
         * Like the other setters, writes one key with apply(): readers see the in-memory value at
         * once, and the disk write happens in the background. With a null context, or on any other
         * exception, the exception is caught and nothing is written.
         */
        public static void setFirstName(Context context, String firstName)
		{
			try
			{
				SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);

				SharedPreferences.Editor prefsEditor = userPrefs.edit();

				prefsEditor.putString(firstNameKey, firstName);

				prefsEditor.apply();
			}
			catch (Exception ex)
			{ }
		}
		
		/**
		 * Read back by isPhoneVerified with getBoolean, matching the boolean written here.
		 */
		public static void setVerifyPhone(Context context, boolean isVerified)
		{
			try
			{
				SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);

				SharedPreferences.Editor prefsEditor = userPrefs.edit();
				
				prefsEditor.putBoolean(verifyPhoneKey, isVerified);

				prefsEditor.apply();
			}
			catch (Exception ex)
			{ }
		}

		/**
		 * Returns an empty string when no photo was saved and null only when reading fails, so
		 * callers need to handle both.
		 */
		public static String getPhoto(Context context)
        {
            try
            {
                SharedPreferences photoPrefs = context.getSharedPreferences(photoDataPrefsName, Context.MODE_PRIVATE);

                return photoPrefs.getString(photoKey, "");
            }
            catch (Exception ex)
            {
                return null;
            }
        }

		/**
		 * Writes to the photo file, not the user file, matching getPhoto and getPhotoPrefs.
		 */
		public static void setPhoto(Context context, String photo)
		{
			try
			{
                SharedPreferences userPrefs = context.getSharedPreferences(photoDataPrefsName, Context.MODE_PRIVATE);

                SharedPreferences.Editor prefsEditor = userPrefs.edit();

                prefsEditor.putString(photoKey, photo);

                prefsEditor.apply();
			}
			catch (Exception ex)
			{ }
		}

		/**
		 * Reads the single Name key, which is separate from the first and last name keys that
		 * setFirstName and setLastName write; nothing here joins them.
		 */
		public static String getName(Context context)
		{
			try 
			{
				SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);
				
				return userPrefs.getString(nameKey, "");
			}
			catch (Exception ex)
			{
				return null;
			}
		}
		
		public static void setLastName(Context context, String lastName)
		{
			try 
			{
				SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);

				SharedPreferences.Editor prefsEditor = userPrefs.edit();

				prefsEditor.putString(lastNameKey, lastName);

				prefsEditor.apply();
			}
			catch (Exception ex)
			{ }
		}

		/**
		 * Returns true only when the stored status is exactly the string true; a missing key,
		 * false or any other text gives false. There is no try/catch here, so a null context
		 * throws instead of returning a default.
		 */
		public static Boolean isLoggedIn(Context context)
		{
			Boolean loginStatus = false;

			SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);

			if (userPrefs.contains(loginStatusKey))
			{
				String status = userPrefs.getString(loginStatusKey, "");

				if (status.equals("true"))
				{
					loginStatus = true;
				}
			}

			return loginStatus;
		}

		public static void setName(Context context, String name)
		{
			try 
			{
				SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);

				SharedPreferences.Editor prefsEditor = userPrefs.edit();

				prefsEditor.putString(nameKey, name);

				prefsEditor.apply();
			}
			catch (Exception ex)
			{ }
		}

		/**
		 * Marks the user as logged in by writing the string true that isLoggedIn looks for.
		 */
		public static void setLoggedIn(Context context)
		{
			try 
			{
				SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);

				SharedPreferences.Editor prefsEditor = userPrefs.edit();

				prefsEditor.putString(loginStatusKey, "true");

				prefsEditor.apply();
			}
			catch (Exception ex)
			{ }
		}

		/**
		 * Stores the id as given; SharedPreferences treats putString with a null value as removing
		 * the key.
		 */
		public static void setUserId(Context context, String userId)
		{
			try {

				SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);

				SharedPreferences.Editor prefsEditor = userPrefs.edit();

				prefsEditor.putString(userIdKey, userId);

				prefsEditor.apply();
			}
			catch (Exception ex)
			{ }
		}

		/**
		 * Returns an empty string when no id was saved and null if reading throws.
		 */
		public static String getUserId(Context context)
		{
			try {

				SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);

				return userPrefs.getString(userIdKey, "");
			}
			catch (Exception ex)
			{
				return null;
			}
		}

		public static void setEmail(Context context, String email)
		{
			try
			{
				SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);

				SharedPreferences.Editor prefsEditor = userPrefs.edit();

				prefsEditor.putString(emailKey, email);

				prefsEditor.apply();
			}
			catch (Exception ex)
			{ }
		}

		/**
		 * Returns false both when the flag was never set and when reading fails.
		 */
		public static Boolean isPhoneVerified(Context context)
		{
			try
			{
				SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);
				
				return userPrefs.getBoolean(verifyPhoneKey, false);
			}
			catch (Exception ex)
			{
				return false;
			}
		}
		
		public static String getEmail(Context context)
		{
			try
			{
				SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);

				return userPrefs.getString(emailKey, "");
			}
			catch (Exception ex)
			{
				return null;
			}
		}

		/**
		 * Writes the string false instead of removing the key; isLoggedIn treats both cases the
		 * same.
		 */
		public static void setLoggedOut(Context context)
		{
			try
			{
				SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);

				SharedPreferences.Editor prefsEditor = userPrefs.edit();

				prefsEditor.putString(loginStatusKey, "false");

				prefsEditor.apply();
			}
			catch (Exception ex)
			{ }
		}

		/**
		 * The three account type setters overwrite the same key, so the last one called decides
		 * the type.
		 */
		public static void setAccountTypeGoogle(Context context)
		{
			try
			{
				SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);

				SharedPreferences.Editor prefsEditor = userPrefs.edit();

				prefsEditor.putString(accountTypeKey, "google");

				prefsEditor.apply();
			}
			catch (Exception ex)
			{ }
		}

		public static void setAccountTypeFacebook(Context context)
		{
			try
			{
				SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);

				SharedPreferences.Editor prefsEditor = userPrefs.edit();

				prefsEditor.putString(accountTypeKey, "facebook");

				prefsEditor.apply();
			}
			catch (Exception ex)
			{ }
		}

		public static void setAccountTypeServer(Context context)
		{
			try
			{
				SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);

				SharedPreferences.Editor prefsEditor = userPrefs.edit();

				prefsEditor.putString(accountTypeKey, "server");

				prefsEditor.apply();
			}
			catch (Exception ex)
			{ }
		}
		
		/**
		 * Returns true only for the google value; facebook, server or a missing key give false. A
		 * null context throws, as there is no try/catch.
		 */
		public static Boolean isGoogleAccount(Context context)
		{
			Boolean isGoogle = false;

			SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);

			if (userPrefs.contains(accountTypeKey))
			{
				String status = userPrefs.getString(accountTypeKey, "");

				if (status.equals("google"))
				{
					isGoogle = true;
				}
			}

			return isGoogle;
		}

		/**
		 * Makes the same check as isGoogleAccount, against the server value.
		 */
		public static Boolean isServerAccount(Context context)
		{
			Boolean isServer = false;

			SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);

			if (userPrefs.contains(accountTypeKey))
			{
				String status = userPrefs.getString(accountTypeKey, "");

				if (status.equals("server"))
				{
					isServer = true;
				}
			}

			return isServer;
		}

		/**
		 * Needs a context that can show a dialog, such as an Activity. The dialog is shown and
		 * dismissed within this call, around the status write and the full wipe.
		 */
		public static void logout(Context context)
		{
			ProgressDialog dialog = new ProgressDialog(context);

			dialog.setMessage("logging out");
			dialog.show();

			// Writing false before the wipe keeps the status false even if the clearing fails.
			// When the clearing succeeds, the key is removed and isLoggedIn still returns false.
			setLoggedOut(context);

			clearSession(context);

			dialog.dismiss();
		}

		/**
		 * Public entry point for wiping both preference files. Three nested layers each catch and
		 * drop exceptions, so no Exception from the wipe reaches the caller.
		 */
		public static void clearSession(Context context)
		{
			try
			{
				clearSessionQuietly(context);
			}
			catch (Exception ex)
			{ }
		}

		private static void clearSessionQuietly(Context context)
		{
			try
			{
				clearAllPreferences(context);
			}
			catch (Exception ex)
			{ }
		}

		/**
		 * Empties both files with apply(), which removes every key this class writes, including
		 * the role, start fragment, verification flag and account type.
		 */
		private static void clearAllPreferences(Context context)
		{
			try
			{
				SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);
				// clear() on the editor drops all existing keys. The photo file needs its own
				// clear because it is a separate file.
				userPrefs.edit().clear().apply();

                SharedPreferences photoPrefs = context.getSharedPreferences(photoDataPrefsName, Context.MODE_PRIVATE);
                photoPrefs.edit().clear().apply();
			}
			catch (Exception ex)
			{ }
		}

		/**
		 * Remembers which of two fragments the app should open with, stored in the user data file
		 * under the start fragment key.
		 */
		public static class StartFragmentPrefs
        {
			/**
			 * These strings are both written and compared. Changing one makes values already saved
			 * under the old text fail isValidStartFragment and isHostFragment.
			 */
			public static String parkFragmentValue = "ParkFragment";

			public static String hostFragmentValue = "HostFragment";

            public static void setParkFragment(Context context)
            {
                try
                {
                    SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);

                    SharedPreferences.Editor prefsEditor = userPrefs.edit();

                    prefsEditor.putString(startFragmentKey, parkFragmentValue);

                    prefsEditor.apply();
                }
                catch (Exception ex)
                { }
            }

            public static void setHostFragment(Context context)
            {
                try
                {
                    SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);

                    SharedPreferences.Editor prefsEditor = userPrefs.edit();

                    prefsEditor.putString(startFragmentKey, hostFragmentValue);

                    prefsEditor.apply();
                }
                catch (Exception ex)
                { }
            }

            /**
             * Returns true only when a value is stored and it equals one of the two fragment
             * values; a missing key, an empty value or other text gives false.
             */
            public static Boolean isValidStartFragment(Context context)
            {
                Boolean isValid = false;

                SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);

                if (userPrefs.contains(startFragmentKey))
                {
                    if (userPrefs.getString(startFragmentKey, "").equals(hostFragmentValue)
                            || userPrefs.getString(startFragmentKey, "").equals(parkFragmentValue))
					{
						isValid = true;
					}
                }

                return isValid;
            }

            /**
             * Returns true only for the host value; the park value and a missing key both give
             * false, so callers need isValidStartFragment to tell those two apart.
             */
            public static Boolean isHostFragment(Context context)
            {
                Boolean isHostRole = false;

                SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);

                if (userPrefs.contains(startFragmentKey))
                {
                    if (userPrefs.getString(startFragmentKey, "").equals(hostFragmentValue))
                    {
                        isHostRole = true;
                    }
                }

                return isHostRole;
            }
        }

        /**
         * Stores the user's role as park or host in the user data file, independent of the start
         * fragment.
         */
        public static class RolePrefs
        {
            /**
             * Same rule as the fragment values: the stored text is compared against these fields,
             * so changing them makes older saved roles stop matching.
             */
            public static String parkRole = "park";

            public static String hostRole = "host";

            public static void setParkRole(Context context)
            {
                try
                {
                    SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);

                    SharedPreferences.Editor prefsEditor = userPrefs.edit();

                    prefsEditor.putString(roleKey, parkRole);

                    prefsEditor.apply();
                }
                catch (Exception ex)
                { }
            }

            public static void setHostRole(Context context)
            {
                try
                {
                    SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);

                    SharedPreferences.Editor prefsEditor = userPrefs.edit();

                    prefsEditor.putString(roleKey, hostRole);

                    prefsEditor.apply();
                }
                catch (Exception ex)
                { }
            }

            /**
             * Returns true only when the host value is stored; park and no role yet both give
             * false.
             */
            public static Boolean isHostRole(Context context)
            {
                Boolean isHostRole = false;

                SharedPreferences userPrefs = context.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);

                if (userPrefs.contains(roleKey))
                {
                    if (userPrefs.getString(roleKey, "").equals(hostRole))
                    {
                        isHostRole = true;
                    }
                }

                return isHostRole;
            }
        }
	}

	/**
	 * Builds the parameter maps for requests, each keyed by fixed field names.
	 */
	public static class Requests
	{
		public static class RequestBodies {
			/**
			 * HashMap accepts null values, so a null argument is stored as is rather than reaching
			 * the catch.
			 */
			public static HashMap<String, String> buildUsernameParams(String username) {
				try {
					HashMap<String, String> params = new HashMap<>();
					params.put("username", username);

					return params;
				} catch (Exception ex) {
					return null;
				}
			}

			/**
			 * The username argument goes under the uid key, not under username as in
			 * buildUsernameParams.
			 */
			public static HashMap<String, String> buildRegisterParams(String username, String email, String firstName, String lastName) 
			{
				try 
				{
					HashMap<String, String> params = new HashMap<>();
					params.put("uid", username);
					params.put("email", email);
					params.put("first_name", firstName);
					params.put("last_name", lastName);

					return params;
				} 
				catch (Exception ex) 
				{
					return null;
				}
			}
			
			/**
			 * The otp argument goes under code and country_code goes under country; uid is sent
			 * alongside the phone number.
			 */
			public static HashMap<String, String> buildVerifyParams(String uid, String otp, String country_code, String number) 
			{
				try 
				{
					HashMap<String, String> params = new HashMap<>();
					params.put("code", otp);
					params.put("country", country_code);
					params.put("number", number);
					params.put("uid", uid);
					

					return params;
				} 
				catch (Exception ex) 
				{
					return null;
				}
			}
			
			/**
			 * Uses the same country, number and uid keys as buildVerifyParams, without code.
			 */
			public static HashMap<String, String> buildPhoneParams(String uid, String country_code, String number) 
			{
				try 
				{
					HashMap<String, String> params = new HashMap<>();
					params.put("country", country_code);
					params.put("number", number);
					params.put("uid", uid);

					return params;
				} 
				catch (Exception ex) 
				{
					return null;
				}
			}
			
			/**
			 * isDeclined is always the string true; only uid varies.
			 */
			public static HashMap<String, String> buildDeclinedParams(String uid) 
			{
				try 
				{
					HashMap<String, String> params = new HashMap<>();
					params.put("isDeclined", "true");
					params.put("uid", uid);

					return params;
				} 
				catch (Exception ex) 
				{
					return null;
				}
			}
		}
	
	}

	/**
	 * Each URL field is built once, by calling buildBaseUrl when this class is first initialized.
	 * Setting environment or the parqyt.server property after that point does not change these
	 * fields.
	 */
	public static class Endpoints
	{
		public static String userUrl = ApiConfig.buildBaseUrl() + "user/account/hook/CRM/PQUsers";
		
		public static String resetPasswordUrl = ApiConfig.buildBaseUrl() + "auth/reset_password";
		
		public static String smsInitUrl = ApiConfig.buildBaseUrl() + "sms/verify/init";
		
		public static String smsConfirmUrl = ApiConfig.buildBaseUrl() + "sms/verify/confirm";
		
		public static String smsStatusUrl = ApiConfig.buildBaseUrl() + "sms/verify/status";
		
		public static String parkingEventsUrl = ApiConfig.buildBaseUrl() + "parking/search/events";
		
		public static String locationSearchUrl = ApiConfig.buildBaseUrl() + "location/search";
		
		public static String generalParkingSearchUrl = ApiConfig.buildBaseUrl() + "generalparking/search";
		
		public static String parkingLotsUrl = ApiConfig.buildBaseUrl() + "parking/search/lots";
		
		public static String generalParkingLotsUrl = ApiConfig.buildBaseUrl() + "generalparking/lots";
		
		public static String getSmsInitUrl()
		{
			return smsInitUrl;
		}
		
		/**
		 * Chooses the option by the query: with no query it sends option local, and with text it
		 * sends option keyword plus the keyword. lat and lon are always added. For example, an
		 * empty query with latitude 10 and longitude 20 gives the map option local, lat 10, lon
		 * 20, which UrlQueryBuilder turns into the part after the question mark; the order follows
		 * the HashMap and is not fixed.
		 */
		public static String buildParkingEventsUrl(String query, String latitude, String longitude)
		{
			try 
			{
				HashMap<String, String> params = new HashMap<>();
				
				if(StringUtils.isEmpty(query))
				{
					params.put("option", "local");
				}
				else
				{
					params.put("option", "keyword");
					params.put("keyword", query);
				}
				
				params.put("lat", latitude);
				params.put("lon", longitude);
				
				String queryParams = UrlQueryBuilder.buildQuery(params);
				
				// An empty query string is turned into an exception so the catch returns null
				// instead of a URL ending in a bare question mark.
				if (StringUtils.isEmpty(queryParams))
					throw new Exception();
				
				return parkingEventsUrl + "?" + queryParams;
			} 
			catch (Exception ex) 
			{
				return null;
			}
		}

		public static String getSmsConfirmUrl()
		{
			return smsConfirmUrl;
		}
		
		/**
		 * Same shape as buildParkingEventsUrl, with option backward when there is no query and
		 * option forward with a keyword otherwise.
		 */
		public static String buildLocationSearchUrl(String query, String latitude, String longitude)
		{
			try 
			{
				HashMap<String, String> params = new HashMap<>();
				
				if(StringUtils.isEmpty(query))   
				{
					params.put("option", "backward");
				}
				else
				{
					params.put("option", "forward");
					params.put("keyword", query);
				}
				
				params.put("lat", latitude);
				params.put("lon", longitude);
				
				String queryParams = UrlQueryBuilder.buildQuery(params);
				
				if (StringUtils.isEmpty(queryParams))
					throw new Exception();
				
				return locationSearchUrl + "?" + queryParams;
			} 
			catch (Exception ex) 
			{
				return null;
			}
		}

		public static String getResetPasswordUrl()
		{
			return resetPasswordUrl;
		}
		
		/**
		 * No branching here: start_time, end_time, lat and lon are always sent, in whatever string
		 * form the caller passes them.
		 */
		public static String buildGeneralParkingSearchUrl(String start_time, String end_time, String latitude, String longitude)
		{
			try 
			{
				HashMap<String, String> params = new HashMap<>();
				
				params.put("start_time", start_time);
				params.put("end_time", end_time);
				params.put("lat", latitude);
				params.put("lon", longitude);
				
				String queryParams = UrlQueryBuilder.buildQuery(params);
				
				if (StringUtils.isEmpty(queryParams))
					throw new Exception();
				
				return generalParkingSearchUrl + "?" + queryParams;
			} 
			catch (Exception ex) 
			{
				return null;
			}
		}
		
		/**
		 * Unlike the other builders, the catch here falls through to a shared return null after
		 * the block.
		 */
		public static String buildParkingLotsUrl(String date, String latitude, String longitude)
		{
			try
			{
				HashMap<String, String> params = new HashMap<>();
				params.put("date", date);
				params.put("lat", latitude);
				params.put("lon", longitude);
				
				String queryParams = UrlQueryBuilder.buildQuery(params);
				
				if (StringUtils.isEmpty(queryParams))
					throw new Exception();
				
				return parkingLotsUrl + "?" + queryParams; 
			}
			catch(Exception ex)
			{
				
			}
			
			return null;
		}
		

		public static String getUserUrl() {
			return userUrl;
		}
	}

	/**
	 * Reads Stripe settings from string resources, choosing the development or production resource
	 * by the environment field on each call.
	 */
	public static class StripeKeys
	{
		public static String getStripePublishableKey(Context context)
		{
			String stripePublishableKey;

			if (ApiConfig.environment == "development")
			{
				stripePublishableKey = context.getResources().getString(R.string.stripePublishableKeyDevelopment);
			}
			else
			{
				stripePublishableKey = context.getResources().getString(R.string.stripePublishableKeyProduction);
			}

			return stripePublishableKey;
		}

		/**
		 * Follows the same environment choice as the publishable key, reading the secret key
		 * resource.
		 */
		public static String getStripeSecretKey(Context context)
		{
			String stripeSecretKey;

			if (ApiConfig.environment == "development")
			{
				stripeSecretKey = context.getResources().getString(R.string.stripeSecretKeyDevelopment);
			}
			else
			{
				stripeSecretKey = context.getResources().getString(R.string.stripeSecretKeyProduction);
			}
			
			return stripeSecretKey;
		}

		public static String getStripeConnectClientId(Context context)
		{
			String stripeConnectClientId;

			if (ApiConfig.environment == "development")
			{
				stripeConnectClientId = context.getResources().getString(R.string.stripeConnectClientIDDevelopment);
			}
			else
			{
				stripeConnectClientId = context.getResources().getString(R.string.stripeConnectClientIDProduction);
			}

			return stripeConnectClientId;
		}

		/**
		 * First takes the resource by environment; the override then replaces it with a URL built
		 * from the current buildBaseUrl. For example, with apiVersion v1, a property value ending
		 * in a slash gives that value plus api/v1/stripe/connect.
		 */
		public static String getStripeConnectRedirectUri(Context context)
		{
			String stripeConnectRedirectUri;

			if (ApiConfig.environment == "development")
			{
				stripeConnectRedirectUri = context.getResources().getString(R.string.stripeConnectRedirectURIDevelopment);
			}
			else
			{
				stripeConnectRedirectUri = context.getResources().getString(R.string.stripeConnectRedirectURIProduction);
			}
			// Under the one setting (see buildBaseUrl) the redirect comes back to that server.
			if (System.getProperty("parqyt.server") != null)
				stripeConnectRedirectUri = ApiConfig.buildBaseUrl() + "stripe/connect";

			return stripeConnectRedirectUri;
		}
	}
}

/*
 * Collects the "html_instructions" of every step in every leg of every route of a directions-style
 * JSON object into one HTML string, in order.
 */
package com.norvetia.mediahub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is to Parse the steps array from JSON object
 **/

public class StepsJSONParser {

	public String parseSteps(JSONObject jObject){

		JSONArray jRoutes;
		JSONArray jLegs;
		JSONArray jSteps;
		String steps = "";
		
		try {
			jRoutes = jObject.getJSONArray("routes");

			for(int i=0;i<jRoutes.length();i++){
				jLegs = ( (JSONObject)jRoutes.get(i)).getJSONArray("legs");
									
				for(int j=0; j<jLegs.length();j++){
					jSteps = ( (JSONObject)jLegs.get(j)).getJSONArray("steps");
					
					for(int k=0;k<jSteps.length();k++){
						String step = (String) ((JSONObject)jSteps.get(k)).get("html_instructions");
						// Each step is prefixed with "</br></br>", so steps "A" and "B" give
						// "</br></br>A</br></br>B".
						steps += "</br></br>" + step ;					
					}

				}
								
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e){
		}
				
		// After any parse or cast error, only the steps gathered so far are returned; a missing
		// "routes" array returns "".
		return steps;
	}
}

/*
 * Converts EventData to and from JSON using libGDX's Json with strict json output. It also turns a
 * stored JSON detail string into a localized one-line summary of gained credits, jettons and
 * boosts. parseEventDetail decodes through getEventDetail and takes its format strings from the
 * current LocaleUtils.
 */
package com.jaltatec.grandparkauto.events;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.jaltatec.grandparkauto.utils.EventData;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

public class EventsLoggerHelper {

	public static String prepareEventDetail(EventData eventData) {
		Json json = new Json();
		json.setOutputType(JsonWriter.OutputType.json);
		return json.toJson(eventData, EventData.class);
	}

	public static EventData getEventDetail(String detailsJson) {
		Json json = new Json();
		json.setOutputType(JsonWriter.OutputType.json);
		return json.fromJson(EventData.class, detailsJson);
	}

	public static String parseEventDetail(String detailsJson, String divider,
			String dividerNext) {

		EventData details = getEventDetail(detailsJson);
		// A null decode result yields an empty summary, and no field of it is read.
		if (details == null) {
			return "";
		}

		String detailsStr = "";

		LocaleUtils localeUtils = LocaleUtilsManager.getLocaleUtils();

		if (details.getCredits() > 0) {
			detailsStr += divider
					+ String.format(localeUtils.getGotCredit(), details.getCredits());
		}
		// divider goes before whichever part comes first and dividerNext before every later one.
		// For example, credits 5 and jettons 2 give divider, credit text, dividerNext, jetton
		// text.
		if (details.getJettons() > 0) {
			detailsStr += (detailsStr.length() > 0 ? dividerNext : divider)
					+ String.format(localeUtils.getGotJetton(), details.getJettons());
		}
		if (details.getItems() != null && details.getItems().size() > 0) {
			String detailsBoosts = "";
			for (int i = 0; i < details.getItems().size(); i++) {
				// Boosts are joined to each other with dividerNext. The whole group then takes the
				// same leading-separator rule as credits and jettons.
				detailsBoosts += detailsBoosts.length() > 0 ? dividerNext : "";
				detailsBoosts += String
						.format(localeUtils.getGotBoost(),
								localeUtils.getItemName(details.getItems().get(i)
										.getNum(), details.getItems().get(i)
										.getType()), details.getItems().get(i)
										.getCnt());
			}
			detailsStr += (detailsStr.length() > 0 ? dividerNext : divider)
					+ detailsBoosts;
		}

		return detailsStr;
	}

}

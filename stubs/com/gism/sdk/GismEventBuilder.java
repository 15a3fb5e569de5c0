// Stand-in for Alibaba Huichuan's event builders (com.gism.sdk.GismEventBuilder): the pay and register
// builders collect their values into an Event for GismSDK.onEvent to log.
package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each build call passes its builder's live map to the Event, so setters called afterwards still
 * change that Event; toString, read for GismSDK.onEvent's log line, is all the Event does here.
 */
public class GismEventBuilder {

    public static PayEventBuilder onPayEvent() {
        return new PayEventBuilder();
    }

    public static RegisterEventBuilder onRegisterEvent() {
        return new RegisterEventBuilder();
    }

    public static class Event {
        private final String name;
        private final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }

        @Override
        public String toString() {
            return name + " " + values;
        }
    }

    public static class PayEventBuilder {
        private final Map<String, Object> values = new LinkedHashMap<String, Object>();

        public PayEventBuilder isPaySuccess(boolean success) {
            values.put("isPaySuccess", success);
            return this;
        }

        public PayEventBuilder payAmount(float amount) {
            values.put("payAmount", amount);
            return this;
        }

        public PayEventBuilder contentName(String name) {
            values.put("contentName", name);
            return this;
        }

        public PayEventBuilder payChannelName(String channel) {
            values.put("payChannelName", channel);
            return this;
        }

        public PayEventBuilder moneyType(String type) {
            values.put("moneyType", type);
            return this;
        }

        public Event build() {
            return new Event("pay", values);
        }
    }

    public static class RegisterEventBuilder {
        private final Map<String, Object> values = new LinkedHashMap<String, Object>();

        public RegisterEventBuilder isRegisterSuccess(boolean success) {
            values.put("isRegisterSuccess", success);
            return this;
        }

        public RegisterEventBuilder registerType(String type) {
            values.put("registerType", type);
            return this;
        }

        public Event build() {
            return new Event("register", values);
        }
    }
}

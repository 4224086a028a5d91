// Test-only stand-in for Obscure Tooltips' ClientConfig: its master switch, a config value with
// get and set (ObscureTooltipsCompat turns it off around the mod's tooltips).
package dev.obscuria.tooltips.config;

public class ClientConfig {
    public static final Value ENABLED = new Value(true);

    public static final class Value {
        private Object value;

        Value(Object value) {
            this.value = value;
        }

        public Object get() {
            return value;
        }

        public void set(Object value) {
            this.value = value;
        }
    }
}

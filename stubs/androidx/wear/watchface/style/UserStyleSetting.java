// Stand-in for androidx.wear.watchface.style.UserStyleSetting (not served): a user-style setting, its options and the boolean kind.
package androidx.wear.watchface.style;

public abstract class UserStyleSetting {
    private final Id id;

    protected UserStyleSetting(Id id) {
        this.id = id;
    }

    public Id getId() {
        return id;
    }

    /**
     * Unlike the public Id, this has no equals: equal values don't make equal Ids.
     */
    public static final class Id {
        private final String value;

        public Id(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static class Option {
        private final Id id;

        public Option(Id id) {
            this.id = id;
        }

        public Id getId() {
            return id;
        }

        public static final class Id {
            private final String value;

            public Id(String value) {
                this.value = value;
            }

            @Override
            public String toString() {
                return value;
            }
        }
    }

    public static class BooleanUserStyleSetting extends UserStyleSetting {
        public BooleanUserStyleSetting(UserStyleSetting.Id id) {
            super(id);
        }

        public static final class BooleanOption extends Option {
            private final boolean value;

            public BooleanOption(boolean value) {
                // The public class's id is one byte, 1 or 0, not this text.
                super(new Option.Id(value ? "true" : "false"));
                this.value = value;
            }

            @Override
            public String toString() {
                return Boolean.toString(value);
            }
        }
    }
}

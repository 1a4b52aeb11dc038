package com.ixberia.seeddream.resources;

public final class R {
    public static final class string {
        public static final int app_name=0x7f090005;

        private string() {}
	}

    public static final class xml {
        public static final int network_security_config=0x7f0c0000;

        private xml() {}
	}

    private R() {}
}

package com.inmobi.rendering.a;

import com.inmobi.commons.core.configs.h;

public final class c$3 extends Thread {
	final String url;
	final boolean flag;
	final c outer;

	public c$3(c outer, String url, boolean flag) {
		super();
		this.outer = outer;
		this.url = url;
		this.flag = flag;
	}

	public final void run() {
		try {
			h config = new h();
			com.inmobi.commons.core.configs.b.a().a(config, null);
			if (!config.f) {
				// Passes true where c$1 passes false: this thread pings in a WebView, c$1 over
				// HTTP.
				a click = new a(this.url, this.flag, true, c.j.a + 1);
				c.access$3500(this.outer, click);
			}
		} catch (Exception e) {
			// Exceptions are caught and never rethrown from this thread.
		}
	}
}

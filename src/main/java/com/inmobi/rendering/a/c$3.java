package com.inmobi.rendering.a;

import com.inmobi.commons.core.configs.h;

public final class c$3 extends Thread {
	final String url;
	final boolean flag;
	final c outer;

	public c$3(c this_c, String str, boolean z) {
		super();
		this.outer = this_c;
		this.url = str;
		this.flag = z;
	}

	public final void run() {
		try {
			h config = new h();
			com.inmobi.commons.core.configs.b.a().a(config, null);
			if (!config.f) {
				// Passes true where c$1 passes false, which matches the WebView wording of these
				// messages.
				a click = new a(this.url, this.flag, true, c.j.a + 1);
				String tag = c.a_3;
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append("Received click (").append(click.b).append(") for pinging in WebView");
				c.access$3500(this.outer, click);
			}
		} catch (Exception e) {
			String tag = c.a_3;
			StringBuilder stringBuilder2 = new StringBuilder();
			// Exceptions are caught and never rethrown from this thread.
			stringBuilder2.append("SDK encountered unexpected error in pinging click over WebView; ").append(e.getMessage());
		}
	}
}

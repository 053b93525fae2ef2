package com.inmobi.rendering.a;

import com.inmobi.commons.core.configs.h;

import java.util.Map;

final class c$2 extends Thread {
	/**
	 * Always true, so unlike c$1 and c$3 the caller cannot choose this value.
	 */
	final boolean flag = true;

	final String url;
	final Map extras;
	final c outer;

	c$2(c this_c, String str, Map map) {
		super();
		this.outer = this_c;
		this.url = str;
		this.extras = map;
	}

	public final void run() {
		try {
			h config = new h();
			com.inmobi.commons.core.configs.b.a().a(config, null);
			if (!config.f) {
				a click = new a(this.url, this.extras, this.flag, c.j.a + 1);
				String tag = c.a_3;
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append("Received click (").append(click.b).append(") for pinging over HTTP");
				c.access$3500(this.outer, click);
			}
		} catch (Exception e) {
			String tag = c.a_3;
			StringBuilder stringBuilder2 = new StringBuilder();
			stringBuilder2.append("SDK encountered unexpected error in pinging click; ").append(e.getMessage());
			// Unlike c$1 and c$3, the exception is also handed to com.inmobi.commons.core.d.c.
			com.inmobi.commons.core.d.c.a().a(new com.inmobi.commons.core.d.b(e));
		}
	}
}

/*
 * A thread that passes a new h to com.inmobi.commons.core.configs.b.a().a and proceeds only when
 * that h's f is false. It then builds an a from url, extras, the constant true and c.j.a + 1 and
 * hands it to c.access$3500 on the outer c.
 */
package com.inmobi.rendering.a;

import com.inmobi.commons.core.configs.h;

import java.util.Map;

final class c$2 extends Thread {
	/**
	 * Always true, and passed to a as its third argument.
	 */
	final boolean flag = true;

	final String url;
	final Map extras;
	final c outer;

	c$2(c outer, String url, Map extras) {
		super();
		this.outer = outer;
		this.url = url;
		this.extras = extras;
	}

	public final void run() {
		try {
			h config = new h();
			com.inmobi.commons.core.configs.b.a().a(config, null);
			if (!config.f) {
				a click = new a(this.url, this.extras, this.flag, c.j.a + 1);
				c.access$3500(this.outer, click);
			}
		} catch (Exception e) {
			// Unlike c$1 and c$3, the exception is handed to com.inmobi.commons.core.d.c.
			com.inmobi.commons.core.d.c.a().a(new com.inmobi.commons.core.d.b(e));
		}
	}
}

// Stand-in for Minecraft's SubmitNodeCollector.
package net.minecraft.client.renderer;

import java.util.*;

public class SubmitNodeCollector {
	public final List<Object> submitted = new ArrayList<>();

	public void submit(Object node) { submitted.add(node); }
}

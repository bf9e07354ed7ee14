// Stand-in for Fabric Loader's CustomValue (net.fabricmc.loader.api.metadata).
package net.fabricmc.loader.api.metadata;

public interface CustomValue {
	enum CvType { OBJECT, ARRAY, STRING, NUMBER, BOOLEAN, NULL }

	CvType getType();

	Number getAsNumber();

	String getAsString();

	boolean getAsBoolean();
}

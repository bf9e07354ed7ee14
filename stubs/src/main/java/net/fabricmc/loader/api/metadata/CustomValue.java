// Stand-in for Fabric Loader's CustomValue.
package net.fabricmc.loader.api.metadata;

public interface CustomValue {
	enum CvType { OBJECT, ARRAY, STRING, NUMBER, BOOLEAN, NULL }

	CvType getType();
	Number getAsNumber();
}

// Stand-in for Blaze3D's PoseStack: the transform stack a layer draws with (carries nothing here).
package com.mojang.blaze3d.vertex;

public class PoseStack {
}

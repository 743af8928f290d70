// Stand-in for the host (Minecraft): PlayerEntityRenderer, which fills a player's render state and
// submits its name label.
package net.minecraft;

public class class_1007 {
	// updateRenderState
	public void method_62604(class_11890 entity, class_10055 state, float tickDelta) {
		state.field_53337 = entity instanceof class_1657 player ? class_2561.method_43470(player.method_7334().name()) : null;
		state.field_53332 = entity.squaredDistance;
		state.field_53334 = entity.sneaking;
	}

	// renderLabelIfPresent
	public void method_4213(class_10055 state, class_4587 matrices, class_11659 queue, class_12075 camera) {
		if (state.field_53337 != null)
			queue.method_73482(matrices, state.field_53338, state.field_62758 ? -10 : 0, state.field_53337, !state.field_53334, state.field_61820, state.field_53332, camera);
	}
}

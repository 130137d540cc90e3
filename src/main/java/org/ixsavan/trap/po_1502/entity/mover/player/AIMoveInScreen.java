package org.ixsavan.trap.po_1502.entity.mover.player;

import org.ixsavan.trap.po_1502.entity.mover.ai.AI;

class AIMoveInScreen extends AI{
	Player player;
	
	public AIMoveInScreen(Player player) {
		super(player);
		this.player = player;
	}
	
	public void move() {
		// This clamps the top-left position so the player stays within the map, whose last chip
		// begins at (size - 1) * chipSize. The sprite is two chips tall, with the hit area in the
		// lower one, so its top stops at (height - 2) * chipSize.
		if(player.posX < 0) player.posX = 0;
		if(player.posY < 0) player.posY = 0;
		if(player.posX > (stage.getMapWidth() - 1) * stage.getChipSize()) player.posX = (stage.getMapWidth() - 1) * stage.getChipSize();
		if(player.posY > (stage.getMapHeight() - 2) * stage.getChipSize()) player.posY = (stage.getMapHeight() - 2) * stage.getChipSize();
	}
}

/*
 * Lists sixteen named switch constants with no fields or methods; ordinals follow declaration
 * order.
 */
package com.drarerel.responder.model;

public enum Switch {
	name, lastname, image, allowBuzz, restrictBuzz, onDuty, haveDefib, haveBleedKit, haveNaloxone, haveEpiPen, haveStrongArm, playSironEvenWhenSilenced, playSoundWhenRecieved, showOnTheMap, showInOrganisationsDirectory, loneWorking;
}

package com.Fentezo.WStone;

import java.util.ArrayList;

/**
 * The stones of one network. Only transmitters start a signal; repeaters pass it on, and
 * receivers show it on their wire.
 */
class Network {

	ArrayList<WirelessStone> transmitter = new ArrayList<WirelessStone>();
	ArrayList<WirelessStone> receiver = new ArrayList<WirelessStone>();
	ArrayList<WirelessStone> repeater = new ArrayList<WirelessStone>();
}

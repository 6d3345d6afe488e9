package com.lanvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

import com.lanvanor.util.ESUtils;

public class SoundMidletTest {

	static void sound(String name) throws Exception {
		// The file holds just the 4-byte MIDI header.
		Files.write(new File(FileManager.SOUNDS, name).toPath(), new byte[] { 'M', 'T', 'h', 'd' });
	}

	@Before
	public void fresh() throws Exception {
		MidletTest.show();
	}

	@Test
	public void i95clMidletNeedsAMidiSoundFirst() throws Exception {
		assertTrue(Program.run(Program.create("i95cl midlet"), "mot").contains("No sound is set for the i95cl midlet"));
		sound("A_beep.wav");
		sound("B_tune.mid");
		// With a .wav as the current sound, the i95cl midlet refuses.
		assertTrue(Program.run(Program.create("i95cl midlet"), "mot").contains("The current sound does not have a '.mid' file type"));
		// The sounds are cleared so the .mid is the only one left.
		ESUtils.deleteTree(FileManager.SOUNDS, false);
		sound("A_tune.mid");
		Program.run(Program.create("i95cl midlet"), "mot");
		assertTrue(MidletTest.entries(new File(Program.dir, "i95cl/mot.jar")).contains("soundfile.mid"));
		Phone p = new Phone(new File(Program.dir, "i95cl/mot.jad")).waitFor("canvas");
		// "Next" shows the second picture, whose centre is blue.
		p.press("Next");
		assertEquals(MidletTest.BLUE, p.centre());
		p.press("Index").waitFor("red|blue|");
	}

	@Test
	public void i730MidletCarriesItsSound() throws Exception {
		assertTrue(Program.run(Program.create("i730 midlet"), "tel").contains("No sound is set for the i730 midlet"));
		sound("A_beep.wav");
		Program.run(Program.create("i730 midlet"), "tel");
		File jar = new File(Program.dir, "i730/tel.jar");
		assertTrue(MidletTest.entries(jar).contains("soundfile.wav"));
		assertEquals("[soundfile.wav]", new MidletTest.Data(jar, "m").sounds.toString());
		Phone p = new Phone(new File(Program.dir, "i730/tel.jad")).waitFor("canvas");
		p.press("Next");
		assertEquals(MidletTest.BLUE, p.centre());
		p.press("Index").waitFor("red|blue|");
	}
}

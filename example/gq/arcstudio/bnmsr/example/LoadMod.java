// Example: does the host's part of a start and no more. It constructs the @Mod class
// as Forge's loader would, and lets whatever the construction throws show.
package gq.arcstudio.bnmsr.example;

import gq.arcstudio.bnmsr.BnmsrMod;
import net.minecraftforge.fml.common.Mod;

public class LoadMod {

    public static void main(String[] args) {
        System.out.println("Constructing mod " + BnmsrMod.class.getAnnotation(Mod.class).value());
        // Any exception from packet registration surfaces here, so the second message prints only
        // if construction succeeds.
        new BnmsrMod();
        System.out.println("Mod constructed");
    }
}

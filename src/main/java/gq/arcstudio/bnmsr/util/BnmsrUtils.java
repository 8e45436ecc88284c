/*
 * Provides item and entity checks backed by a table of 57 strings that the static initializer
 * builds once. Every namespace, keyword, tag key and reflected name below is an index into that
 * table, and class initialization fills it before any method can run. isBnmsrItem filters an
 * item's registry key by namespace, then by an exclusion list, then by seven keyword groups tried
 * in order. hasAmokatizedItem scans a player's inventory for an enchanted stack whose tag values
 * match the given entity and player, and setCapabilityString writes a string field on a capability
 * found by reflection.
 */
package gq.arcstudio.bnmsr.util;

import java.lang.reflect.Field;
import net.mcreator.nastyasmiraclestonesmod.entity.SentiplayerEntity;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModEnchantments;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

public class BnmsrUtils {

   public static boolean bypassTransformationStall;
   public static boolean enabled;
   private static final String[] strings;

   /**
    * Loads the class named by strings[8] and reads its public static field strings[47] to get the
    * capability. Any failure at any step, such as a missing class or field, is swallowed, so the
    * call then does nothing; a player without the capability is skipped by ifPresent.
    */
   public static void setCapabilityString(Player entity, String value) {
      try {
         Class<?> capabilityClass = Class.forName(strings[8]);
         Field capField = capabilityClass.getField(strings[47]);
         Object capability = capField.get(null);

         LazyOptional<?> optional = entity.getCapability((Capability)capability, null);
         optional.ifPresent(c -> {
            try {
               // getField only finds public fields, looked up on the capability instance's runtime
               // class.
               Field stringField = c.getClass().getField(strings[5]);
               stringField.set(c, value);
            } catch (Exception ignored) {
            }
         });
      } catch (Exception e) {
      }

   }

   /**
    * Non-players always give false, and when CuriosUtils.bypassChecks is set any player gives true
    * without a scan. Otherwise the result is true on the first stack that has an AMOKATIZED level
    * above zero and whose tag holds both matching strings.
    */
   public static boolean hasAmokatizedItem(LivingEntity entity, SentiplayerEntity sentiplayer) {
      if (entity instanceof Player player) {
         if (CuriosUtils.bypassChecks) {
            return true;
         } else {
            String sentiplayerUUID = sentiplayer.m_20149_();
            String playerName = player.m_36316_().getName();

            // Walks every slot index up to the container's reported size.
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
               ItemStack stack = player.m_150109_().m_8020_(i);
               if (stack.m_41619_()) {
                  continue;
               }

               if (EnchantmentHelper.m_44843_(NastyasMiracleStonesModModEnchantments.AMOKATIZED.get(), stack) <= 0) {
                  continue;
               }

               // Stacks with the enchantment but no tag are skipped instead of being read.
               if (stack.m_41782_()) {
                  String enchantmentUUID = stack.m_41783_().m_128461_(strings[6]);
                  String ownerName = stack.m_41783_().m_128461_(strings[52]);
                  // Both values must match, so a stack tied to the same entity under another
                  // player name does not count.
                  if (sentiplayerUUID.equals(enchantmentUUID) && playerName.equals(ownerName)) {
                     return true;
                  }
               }
            }

            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Null stacks, empty stacks and unregistered items are rejected before any string test.
    */
   public static boolean isBnmsrItem(ItemStack stack) {
      if (stack == null || stack.m_41619_()) {
         return false;
      }

      ResourceLocation registryName = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
      if (registryName == null) {
         return false;
      }

      // 获取命名空间
      String namespace = registryName.m_135827_();

      // 支持两种命名空间
      if (!namespace.equals(strings[1]) && !namespace.equals(strings[38])) {
         // 如果不是支持的命名空间，返回 false
         return false;
      }

      // 获取物品路径并转换为小写
      String path = registryName.m_135815_().toLowerCase();

      // 含有以下关键词之一的路径直接排除
      if (path.contains(strings[14]) ||
              path.contains(strings[33]) ||
              path.contains(strings[43]) ||
              path.contains(strings[18]) ||
              path.contains(strings[36]) ||
              path.contains(strings[20])) {
         // Exclusions take precedence, so a path holding both strings[14] and strings[16] is
         // rejected even though group one would match it.
         return false;
      }

      // 否则按各组关键词匹配
      return matchesNameGroupOne(path) ||
              matchesNameGroupTwo(path) ||
              matchesNameGroupThree(path) ||
              matchesNameGroupFour(path) ||
              matchesNameGroupFive(path) ||
              matchesNameGroupSix(path) ||
              matchesNameGroupSeven(path);
   }

   /**
    * Each group lowercases its input again, so it also works when called directly with mixed-case
    * paths; from isBnmsrItem the path is already lowercase.
    */
   public static boolean matchesNameGroupOne(String path) {
      String lowerPath = path.toLowerCase();
      return lowerPath.contains(strings[16]) || lowerPath.contains(strings[29]);
   }

   public static boolean matchesNameGroupTwo(String path) {
      String lowerPath = path.toLowerCase();
      return lowerPath.contains(strings[35]) || lowerPath.contains(strings[46]) ||
              lowerPath.contains(strings[17]) || lowerPath.contains(strings[51]);
   }

   public static boolean matchesNameGroupThree(String path) {
      String lowerPath = path.toLowerCase();
      return lowerPath.contains(strings[53]) || lowerPath.contains(strings[0]) ||
              lowerPath.contains(strings[15]) || lowerPath.contains(strings[48]) ||
              lowerPath.contains(strings[10]) || lowerPath.contains(strings[41]);
   }

   /**
    * Only this group has its own veto list, and a veto only blocks this group, so a vetoed path
    * can still match groups five to seven.
    */
   public static boolean matchesNameGroupFour(String path) {
      String lowerPath = path.toLowerCase();
      // 含有以下关键词之一时不算匹配
      if (lowerPath.contains(strings[42]) || lowerPath.contains(strings[49]) ||
              lowerPath.contains(strings[25]) || lowerPath.contains(strings[2]) ||
              lowerPath.contains(strings[3]) || lowerPath.contains(strings[11]) ||
              lowerPath.contains(strings[4]) || lowerPath.contains(strings[23]) ||
              lowerPath.contains(strings[50]) || lowerPath.contains(strings[55]) ||
              lowerPath.contains(strings[24])) {
         return false;
      }
      return lowerPath.contains(strings[19]) ||
              lowerPath.contains(strings[21]) || lowerPath.contains(strings[40]) ||
              lowerPath.contains(strings[37]) || lowerPath.contains(strings[34]) ||
              lowerPath.contains(strings[9]) || lowerPath.contains(strings[22]) ||
              lowerPath.contains(strings[7]) || lowerPath.contains(strings[39]) ||
              lowerPath.contains(strings[45]) || lowerPath.contains(strings[13]) ||
              lowerPath.contains(strings[26]);
   }

   public static boolean matchesNameGroupFive(String path) {
      String lowerPath = path.toLowerCase();
      return lowerPath.contains(strings[28]) || lowerPath.contains(strings[32]) ||
              lowerPath.contains(strings[12]);
   }

   public static boolean matchesNameGroupSix(String path) {
      String lowerPath = path.toLowerCase();
      return lowerPath.contains(strings[31]) || lowerPath.contains(strings[30]) ||
              lowerPath.contains(strings[54]);
   }

   public static boolean matchesNameGroupSeven(String path) {
      String lowerPath = path.toLowerCase();
      return lowerPath.contains(strings[44]) || lowerPath.contains(strings[27]) ||
              lowerPath.contains(strings[56]);
   }

   public static String stripQuotes(String input) {
      return input == null ? input : (input.length() >= 2 && input.startsWith("") && input.endsWith("") ? input.substring(1, input.length() - 1) : input);
   }

   // 解码字符串表：两段打包数据，每段按长度前缀切块后逐字符异或
   static {
      // Sized for indexes 0 to 56, which are the indexes the methods above use; more chunks than
      // that would throw during class initialization.
      String[] decoded = new String[57];
      int count = 0;
      String data = "";
      int dataLen = "".length();
      // Length of the first chunk only; each later length is read from the character that follows
      // the previous chunk.
      char chunkLen = '\n';
      // Starts at -1 because each pass first increments offset to step past a length character,
      // and the first chunk has none, so it begins at 0.
      int offset = -1;
      boolean secondPart = false;

      while (true) {
         offset++;
         String chunk = data.substring(offset, offset + chunkLen);
         char[] chunkChars = chunk.toCharArray();

         for (int i = 0; i < chunkChars.length; i++) {
            char c = chunkChars[i];
            // The seven-value key restarts for each chunk and is picked by position; for example,
            // index 9 gives 9 % 7 = 2, so that character is XORed with 59.
            switch (i % 7) {
               case 0: c ^= 46; break;
               case 1: c ^= 120; break;
               case 2: c ^= 59; break;
               case 3: c ^= 97; break;
               case 4: c ^= 74; break;
               case 5: c ^= 101; break;
               default: c ^= 14; break;
            }
            chunkChars[i] = c;
         }
         // Interning lets equal decoded strings share one instance.
         decoded[count++] = new String(chunkChars).intern();

         // offset now points at the next chunk's length character, which the next increment skips.
         offset += chunkLen;
         if (offset < dataLen) {
            chunkLen = data.charAt(offset);
            continue;
         }

         // There are exactly two parts, so the loop ends once the second one is used up.
         if (secondPart) {
            break;
         }

         // 第一段处理完，切换到第二段
         secondPart = true;
         data = "";
         dataLen = "".length();
         // The second part restarts with its own first chunk length and the same -1 offset rule.
         chunkLen = 5;
         offset = -1;
      }

      // The final field is assigned once, only after every chunk is decoded.
      strings = decoded;
      bypassTransformationStall = false;
   }
}

package dev.privera.compat.emi;

import dev.privera.backpack.client.BackpackScreen;
import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.widget.Bounds;

/**
 * Tells EMI about the areas the backpack screen draws outside its main
 * window, so no EMI panel overdraws them while a backpack is open.
 */
@EmiEntrypoint
public class BackpackEmiPlugin implements EmiPlugin {
  /**
   * Each extra rectangle from the backpack screen becomes an EMI exclusion Bounds. The callback is
   * registered for BackpackScreen, so the cast matches the screen it receives.
   */
  @Override
  public void register(EmiRegistry registry) {
    registry.addExclusionArea(BackpackScreen.class,
        (screen, out) -> screen.extraAreas()
            .forEach(r -> out.accept(new Bounds(r.getX(), r.getY(), r.getWidth(), r.getHeight()))));
  }
}

// Stand-in for the host (Minecraft): Util; opening a URL prints it instead of starting a browser.
package net.minecraft;

public final class class_156 {
	private static final class_158 OPERATING_SYSTEM = new class_158();

	// getOperatingSystem
	public static class_158 method_668() {
		return OPERATING_SYSTEM;
	}

	public static final class class_158 {
		// open
		public void method_670(String url) {
			System.out.println("open URL: " + url);
		}
	}
}

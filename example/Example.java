import io.minimizer.api.MinimizerAPI;

// Adds two rows and prints a get; README.md says how to run it.
public class Example {
    
    public static void main(String[] args) {
        MinimizerAPI.setAPIToken("my-token");
        MinimizerAPI.setDatabaseCredentials("example");
        MinimizerAPI.add("name,age", "'Ada',36", "people");
        MinimizerAPI.add("name,age", "'Bob',41", "people");
        System.out.println(MinimizerAPI.get("name", "=", "'Ada'", "", "people"));
    }
    
}

/*
 * Starts the Spring application either standalone through main or as a deployable WAR through the
 * servlet initializer, with Spring Boot's servlet security auto-configuration excluded. Both entry
 * points register this same class as the configuration source.
 */
package d08.nabuangsarok;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.security.servlet.SecurityAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

@SpringBootApplication(exclude = SecurityAutoConfiguration.class)
public class NabuangsarokApplication extends SpringBootServletInitializer {

	public static void main(String[] args) {
		SpringApplication.run(NabuangsarokApplication.class, args);
	}

	@Override
	protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
		return application.sources(NabuangsarokApplication.class);
	}
}

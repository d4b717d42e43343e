/*
 * Configures Spring Security for the web app. URL rules set which authority each path needs, form
 * login on /login is the only login method, and users from the injected UserDetailsService are
 * checked against BCrypt hashes.
 */
package d08.nabuangsarok.security;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

@Configuration
@EnableWebSecurity
    public class WebSecurityConfig extends WebSecurityConfigurerAdapter
    {

    /**
     * Supplies user lookups to configAuthentication; the bean is injected from the application
     * context.
     */
    @Autowired
    private UserDetailsService userDetailsService;
    
        @Override
        protected void configure(HttpSecurity http) throws Exception
        {
            // Rules are checked top to bottom and the first matching pattern wins, so a specific
            // path must stay above any broader pattern that covers it; anything unmatched falls
            // through to anyRequest().authenticated(). With HTTP Basic disabled, unauthenticated
            // requests to protected pages are redirected to the /login form, and /login and
            // /logout are opened by their own permitAll calls. hasAnyAuthority with one value, as
            // for STAF and MEMBER, behaves like hasAuthority. Authorities are compared as plain
            // strings such as "ADMIN", with no ROLE_ prefix added.
            http
                .httpBasic()
                    .disable()
                .authorizeRequests()
                    .antMatchers("/css/**").permitAll()
                    .antMatchers("/js/**").permitAll()
                    .antMatchers("/").permitAll()
                    .antMatchers("/register").permitAll()
                    .antMatchers("/user/add").hasAuthority("ADMIN")
                    .antMatchers("/user/change-password").authenticated()
                    .antMatchers("/user/detail/**").hasAnyAuthority("MANAGER", "ADMIN", "STAF")
                    .antMatchers("/user/edit-profile").authenticated()
                    .antMatchers("/kategori/add/**").hasAuthority("ADMIN")
                    .antMatchers("/kategori/edit/**").hasAuthority("ADMIN")
                    .antMatchers("/kategori/viewall").permitAll()
                    .antMatchers("/kategori/history-edit").permitAll()
                    .antMatchers("/item-redeem/add/**").hasAuthority("ADMIN")
                    .antMatchers("/item-redeem/edit/**").hasAuthority("ADMIN")
                    .antMatchers("/item-redeem/viewall").permitAll()
                    .antMatchers("/item-redeem/history-edit").permitAll()
                    .antMatchers("/requestRedeem/viewall").hasAnyAuthority("STAF")
                    .antMatchers("/requestRedeem/add/**").hasAnyAuthority("MEMBER")
                    .antMatchers("/requestRedeem/reject/**").hasAnyAuthority("STAF")
                    .antMatchers("/requestRedeem/accept/**").hasAnyAuthority("STAF")
                    .antMatchers("/requestRedeem/selesai/**").hasAnyAuthority("STAF")
                    .antMatchers("/setoran-detail/**").hasAnyAuthority("MEMBER", "STAF")
                    .antMatchers("/pemanfaatan-detail/**").hasAuthority("STAF")
                    .antMatchers("/setoran/add/**").hasAnyAuthority("STAF")
                    .antMatchers("/pemanfaatan/add/**").hasAnyAuthority("STAF")
                    .antMatchers("/dashboard").hasAnyAuthority("MANAGER", "ADMIN", "STAF")
                    .antMatchers("/dashboard-member").hasAnyAuthority("MEMBER")
                    .antMatchers("/laporan/**").hasAnyAuthority("MANAGER", "ADMIN", "STAF")
                    .antMatchers("/api/v1/**").hasAnyAuthority("MANAGER", "ADMIN", "STAF")
                    .anyRequest().authenticated()
                .and()
                    .formLogin()
                    .loginPage("/login")
                    .permitAll()
                .and()
                .logout()
                    .logoutRequestMatcher(new AntPathRequestMatcher("/logout"))
                    .logoutSuccessUrl("/login")
                    .permitAll()
                .and()
                    .cors();
        }


        /**
         * The BCrypt encoder is exposed as a bean and is also used for login checks, so stored
         * passwords must be BCrypt hashes or logins fail.
         */
        @Bean
        public static BCryptPasswordEncoder encoder()
        {
            return new BCryptPasswordEncoder();
        }

        @Autowired
        public void configAuthentication
        (AuthenticationManagerBuilder auth) throws Exception
        {
            auth   .userDetailsService(userDetailsService)
                    .passwordEncoder(encoder());
        }
    
    }
